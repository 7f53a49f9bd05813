package io.github.belvato.alayacore.servant;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.api.AlayaRegistries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The seven classes, registered in this order. */
public final class ServantClasses {
    public static final ResourceKey<ServantClass> SABER = register("saber");
    public static final ResourceKey<ServantClass> ARCHER = register("archer");
    public static final ResourceKey<ServantClass> LANCER = register("lancer");
    public static final ResourceKey<ServantClass> RIDER = register("rider");
    public static final ResourceKey<ServantClass> CASTER = register("caster");
    public static final ResourceKey<ServantClass> ASSASSIN = register("assassin");
    public static final ResourceKey<ServantClass> BERSERKER = register("berserker");

    private ServantClasses() {}

    /** Loads the class so the classes above get registered. */
    public static void init() {}

    private static ResourceKey<ServantClass> register(String name) {
        Registry.register(AlayaRegistries.SERVANT_CLASS, AlayaCore.id(name), new ServantClass());
        return ResourceKey.create(AlayaRegistries.SERVANT_CLASS_KEY, AlayaCore.id(name));
    }

    /**
     * Every class by id in registration order: the seven above first (Saber, Archer, ... Berserker),
     * then any an addon registers. The map is unmodifiable.
     */
    public static Map<Identifier, ServantClass> ordered(RegistryAccess registries) {
        // The registry is looked up through the given access so both sides read their own; the
        // built-in one stands in when the access does not list it.
        Registry<ServantClass> registry = registries.lookup(AlayaRegistries.SERVANT_CLASS_KEY)
                .orElse(AlayaRegistries.SERVANT_CLASS);
        var ordered = new LinkedHashMap<Identifier, ServantClass>();
        for (ServantClass servantClass : registry) {
            ordered.put(registry.getKey(servantClass), servantClass);
        }
        return Collections.unmodifiableMap(ordered);
    }
}
