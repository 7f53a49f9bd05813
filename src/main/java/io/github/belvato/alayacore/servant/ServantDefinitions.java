package io.github.belvato.alayacore.servant;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.api.AlayaRegistries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Dynamic registry of servant definition data packs layered over the built-in
 * {@link AlayaRegistries#SERVANT} registry. Id conventions match the built-in
 * registry: id = namespace:path of the definition file.
 */
public final class ServantDefinitions {
    public static final ResourceKey<Registry<ServantDefinition>> KEY =
            ResourceKey.createRegistryKey(AlayaCore.id("servant_definition"));

    private ServantDefinitions() {}

    /**
     * Registers the {@code data/<namespace>/alayacore/servant_definition/} directory
     * as a synced dynamic registry.
     */
    public static void register() {
        // Being synced means clients receive the definitions too, so get() and selectable() agree
        // on both sides.
        DynamicRegistries.registerSynced(KEY, ServantDefinition.CODEC);
    }

    /**
     * Resolves a servant id, preferring a data pack definition over the
     * built-in registry.
     */
    public static Optional<Servant> get(RegistryAccess registries, Identifier id) {
        // A same-id data pack definition wins, even when it is hidden. The built-in registry is
        // used only when the dynamic registry is absent or lacks the id.
        return registries.lookup(KEY)
                .flatMap(registry -> registry.getOptional(id))
                .map(ServantDefinition::servant)
                .or(() -> AlayaRegistries.SERVANT.getOptional(id));
    }

    /**
     * All selectable servants: every servant registered in code plus every
     * data pack definition that is not hidden. A hidden data pack definition
     * also removes a same-id code default. The map is unmodifiable, with code
     * servants first, then data pack definitions, each in registry order.
     */
    public static Map<Identifier, Servant> selectable(RegistryAccess registries) {
        // LinkedHashMap keeps insertion order. Putting an id that is already present keeps its
        // original slot, so an overridden code servant stays among the code servants.
        var servants = new LinkedHashMap<Identifier, Servant>();
        for (var servant : AlayaRegistries.SERVANT) {
            servants.put(AlayaRegistries.SERVANT.getKey(servant), servant);
        }
        registries.lookup(KEY).ifPresent(definitions -> {
            for (var definition : definitions) {
                var id = definitions.getKey(definition);
                if (definition.hidden()) {
                    // Removing an id that was never registered in code is a no-op.
                    servants.remove(id);
                } else {
                    servants.put(id, definition.servant());
                }
            }
        });
        // The view wraps a map local to this call, so nothing else can change it.
        return Collections.unmodifiableMap(servants);
    }
}
