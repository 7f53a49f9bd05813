// Stand-in for Fabric API, not part of the mod: makes a mod's own code-filled registry.
package net.fabricmc.fabric.api.event.registry;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class FabricRegistryBuilder<T> {
    private final ResourceKey<Registry<T>> key;

    private FabricRegistryBuilder(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    public static <T> FabricRegistryBuilder<T> createSimple(ResourceKey<Registry<T>> key) {
        return new FabricRegistryBuilder<>(key);
    }

    public Registry<T> buildAndRegister() {
        return BuiltInRegistries.add(new MappedRegistry<>(key));
    }
}
