// Stand-in for Minecraft (the host), not part of the mod: every registry of a running game by key.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ClassPathResources;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Registries are served from one fixed map that load() builds once from the class path, and lookup
 * gives an empty Optional for any key not in it. Minecraft's RegistryAccess has no load() or
 * Loading, because the game assembles its registries itself.
 */
public interface RegistryAccess extends HolderLookup.Provider {
    @Override
    <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

    @Override
    default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry " + key));
    }

    /**
     * Plumbing: the code-filled registries, the vanilla dynamic ones (damage types, enchantments), each
     * DynamicRegistries registration read from data/<ns>/<registry path>/**.json, and all their tags from
     * data/<ns>/tags/<registry path>/**.json. Registry path: "item" for minecraft:item,
     * "alayacore/sweet_food" for alayacore:sweet_food.
     */
    static RegistryAccess load() {
        Map<String, List<Path>> data = ClassPathResources.list("data");
        Map<ResourceKey<?>, Registry<?>> all = new LinkedHashMap<>();
        BuiltInRegistries.bootstrap().forEach(r -> all.put(r.key(), r));
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        DamageTypes.bootstrap(damageTypes::register);
        all.put(damageTypes.key(), damageTypes);
        MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        Enchantments.bootstrap(enchantments::register);
        all.put(enchantments.key(), enchantments);
        for (DynamicRegistries.Entry<?> entry : DynamicRegistries.entries()) all.put(entry.key(), Loading.decode(entry, data));
        all.values().forEach(registry -> Loading.bindTags(registry, data));
        Map<ResourceKey<?>, Registry<?>> frozen = java.util.Collections.unmodifiableMap(all);
        return new RegistryAccess() {
            @SuppressWarnings("unchecked")
            public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                return Optional.ofNullable((Registry<T>) frozen.get(key));
            }
        };
    }

    final class Loading {
        private Loading() {}

        static String path(ResourceKey<?> registry) {
            Identifier id = registry.identifier();
            return id.getNamespace().equals(Identifier.DEFAULT_NAMESPACE) ? id.getPath() : id.getNamespace() + "/" + id.getPath();
        }

        /** The files data/<ns>/<dir>/<path>.json as ns:path -> copies, first on the class path first. */
        static Map<Identifier, List<Path>> under(Map<String, List<Path>> data, String dir) {
            Map<Identifier, List<Path>> out = new LinkedHashMap<>();
            data.forEach((rel, file) -> {
                int slash = rel.indexOf('/');
                String rest = rel.substring(slash + 1);
                if (slash > 0 && rest.startsWith(dir + "/") && rest.endsWith(".json")) {
                    out.put(Identifier.fromNamespaceAndPath(rel.substring(0, slash), rest.substring(dir.length() + 1, rest.length() - 5)), file);
                }
            });
            return out;
        }

        static <T> Registry<T> decode(DynamicRegistries.Entry<T> entry, Map<String, List<Path>> data) {
            MappedRegistry<T> registry = new MappedRegistry<>(entry.key());
            under(data, path(entry.key())).forEach((id, files) -> registry.register(ResourceKey.create(entry.key(), id),
                    entry.codec().parse(JsonOps.INSTANCE, ClassPathResources.json(files.get(0))).getOrThrow(message ->
                            new IllegalStateException("Bad " + entry.key().identifier() + " entry " + files.get(0).toUri() + ": " + message))));
            return registry;
        }

        /** Tag files {"values": ["ns:id", "#ns:tag"]}; the copies of one tag on the class path add up. */
        static <T> void bindTags(Registry<T> registry, Map<String, List<Path>> data) {
            Map<Identifier, List<Path>> files = under(data, "tags/" + path(registry.key()));
            Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
            for (Identifier tag : files.keySet()) tags.put(TagKey.create(registry.key(), tag), resolve(registry, files, tag, new HashSet<>()));
            registry.bindTags(tags);
        }

        private static <T> List<Holder<T>> resolve(Registry<T> registry, Map<Identifier, List<Path>> files, Identifier tag, Set<Identifier> visiting) {
            if (!visiting.add(tag)) throw new IllegalStateException("Tag cycle through #" + tag);
            Set<Holder<T>> members = new LinkedHashSet<>();
            for (Path file : files.get(tag)) {
                try {
                    // Only plain string values are read here. Minecraft's tag loader also accepts
                    // a "replace" flag and object entries such as {"id": ..., "required": false}.
                    // Here an object entry fails in getAsString, and a later copy of a tag never
                    // replaces the earlier ones.
                    for (JsonElement value : ClassPathResources.json(file).getAsJsonObject().getAsJsonArray("values")) {
                        String name = value.getAsString();
                        Identifier id = Identifier.parse(name.startsWith("#") ? name.substring(1) : name);
                        if (name.startsWith("#") && files.containsKey(id)) members.addAll(resolve(registry, files, id, visiting));
                        else if (!name.startsWith("#") && registry.containsKey(id)) members.add(registry.get(id).orElseThrow());
                        else throw new IllegalArgumentException("unknown " + registry.key().identifier() + " entry " + name);
                    }
                } catch (RuntimeException e) {
                    throw new IllegalStateException("Tag #" + tag + " in " + file.toUri() + ": " + e.getMessage(), e);
                }
            }
            visiting.remove(tag);
            return List.copyOf(members);
        }
    }
}
