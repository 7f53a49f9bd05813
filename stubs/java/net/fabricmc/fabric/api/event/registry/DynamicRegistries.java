// Stand-in for Fabric API, not part of the mod: records registries to be read from data packs.
package net.fabricmc.fabric.api.event.registry;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public final class DynamicRegistries {
    private static final List<Entry<?>> ENTRIES = new ArrayList<>();

    private DynamicRegistries() {}

    public static <T> void register(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {
        add(new Entry<>(key, codec, false));
    }

    public static <T> void registerSynced(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {
        add(new Entry<>(key, codec, true));
    }

    private static synchronized void add(Entry<?> entry) {
        if (ENTRIES.stream().anyMatch(e -> e.key().equals(entry.key()))) throw new IllegalStateException("Registered twice: " + entry.key());
        ENTRIES.add(entry);
    }

    /** Plumbing for RegistryAccess.load(): every registration so far, in order. */
    public static synchronized List<Entry<?>> entries() {
        return List.copyOf(ENTRIES);
    }

    public record Entry<T>(ResourceKey<? extends Registry<T>> key, Codec<T> codec, boolean synced) {}
}
