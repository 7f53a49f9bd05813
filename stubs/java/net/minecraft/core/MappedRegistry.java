// Stand-in for Minecraft (the host), not part of the mod: the registry kept in insertion order.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Accepts entries at any time, while Minecraft's registry throws once it is frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> entry, T value) {
        if (!entry.registry().equals(key.identifier())) throw new IllegalArgumentException(entry + " is not for " + key);
        if (byId.containsKey(entry.identifier())) throw new IllegalStateException("Duplicate " + entry);
        if (byValue.containsKey(value)) throw new IllegalStateException("Registered twice as " + entry + ": " + value);
        Holder.Reference<T> holder = new Holder.Reference<>(entry, value);
        byId.put(entry.identifier(), holder);
        byValue.put(value, holder);
        return holder;
    }

    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }

    public Optional<Holder.Reference<T>> getHolder(T value) { return Optional.ofNullable(byValue.get(value)); }

    public Stream<Holder.Reference<T>> listElements() { return List.copyOf(byId.values()).stream(); }

    public Iterator<T> iterator() { return listElements().map(Holder.Reference::value).iterator(); }

    public void bindTags(Map<TagKey<T>, List<Holder<T>>> tags) {
        Map<Holder.Reference<T>, Set<TagKey<T>>> byHolder = new HashMap<>();
        tags.forEach((tag, members) -> members.forEach(h -> {
            if (h instanceof Holder.Reference<T> ref) byHolder.computeIfAbsent(ref, r -> new HashSet<>()).add(tag);
        }));
        byId.values().forEach(ref -> ref.tags = Set.copyOf(byHolder.getOrDefault(ref, Set.of())));
    }

    @Override
    public String toString() { return "Registry[" + key.identifier() + "]"; }
}
