// Stand-in for Minecraft (the host), not part of the mod: an ordered id -> value table with tags.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

/**
 * An id-keyed table of values; the static helpers build each entry's key from the registry's own
 * key, and the default lookups, holders and name codec all rest on get and getHolder.
 */
public interface Registry<T> extends Iterable<T>, HolderLookup.RegistryLookup<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    Optional<Holder.Reference<T>> get(Identifier id);

    Optional<Holder.Reference<T>> getHolder(T value);

    /** Plumbing: replaces every tag of this registry. */
    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.register(ResourceKey.create(registry.key(), id), value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registry.register(ResourceKey.create(registry.key(), id), value);
    }

    default Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return key.registry().equals(key().identifier()) ? get(key.identifier()) : Optional.empty();
    }

    default @Nullable Identifier getKey(T value) {
        return getHolder(value).map(h -> h.key().identifier()).orElse(null);
    }

    default Optional<T> getOptional(@Nullable Identifier id) {
        return id == null ? Optional.empty() : get(id).map(Holder.Reference::value);
    }

    default Optional<T> getOptional(@Nullable ResourceKey<T> key) {
        return key == null ? Optional.empty() : get(key).map(Holder.Reference::value);
    }

    default @Nullable T getValue(@Nullable Identifier id) {
        return getOptional(id).orElse(null);
    }

    default @Nullable T getValue(@Nullable ResourceKey<T> key) {
        return getOptional(key).orElse(null);
    }

    default boolean containsKey(Identifier id) {
        return get(id).isPresent();
    }

    default Holder<T> wrapAsHolder(T value) {
        return getHolder(value).<Holder<T>>map(h -> h).orElseGet(() -> Holder.direct(value));
    }

    default Codec<T> byNameCodec() {
        return Identifier.CODEC.flatXmap(
                id -> getOptional(id).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown " + key().identifier() + " entry: " + id)),
                value -> Optional.ofNullable(getKey(value)).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unregistered " + value)));
    }
}
