/*
 * Creates the keys and four simple registries for abilities, servants, servant classes and deed
 * kinds. The registries are built and added to the game's root registry as static fields, so they
 * come into being the moment this class loads. init() has no body; calling it only forces that
 * load at a chosen point during mod start.
 */
package io.github.belvato.alayacore.api;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.ability.Ability;
import io.github.belvato.alayacore.progression.DeedKind;
import io.github.belvato.alayacore.servant.Servant;
import io.github.belvato.alayacore.servant.ServantClass;

import net.fabricmc.fabric.api.event.registry.FabricRegistryBuilder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/**
 * The mod's code-filled registries. Addons register their abilities, servants and classes here;
 * data packs add servants through ServantDefinitions instead.
 */
public final class AlayaRegistries {
    public static final ResourceKey<Registry<Ability>> ABILITY_KEY = ResourceKey.createRegistryKey(AlayaCore.id("ability"));
    public static final ResourceKey<Registry<Servant>> SERVANT_KEY = ResourceKey.createRegistryKey(AlayaCore.id("servant"));
    public static final ResourceKey<Registry<ServantClass>> SERVANT_CLASS_KEY =
            ResourceKey.createRegistryKey(AlayaCore.id("servant_class"));
    /**
     * The deed kind key stays private; callers reach the registry only through DEED_KIND.
     */
    private static final ResourceKey<Registry<DeedKind<?, ?>>> DEED_KIND_KEY = ResourceKey.createRegistryKey(AlayaCore.id("deed_kind"));

    /**
     * buildAndRegister adds the new registry to the root registry. Loading this class therefore
     * has to happen while mods are still initialising.
     */
    public static final Registry<Ability> ABILITY = FabricRegistryBuilder.createSimple(ABILITY_KEY).buildAndRegister();
    public static final Registry<Servant> SERVANT = FabricRegistryBuilder.createSimple(SERVANT_KEY).buildAndRegister();
    public static final Registry<ServantClass> SERVANT_CLASS =
            FabricRegistryBuilder.createSimple(SERVANT_CLASS_KEY).buildAndRegister();
    public static final Registry<DeedKind<?, ?>> DEED_KIND = FabricRegistryBuilder.createSimple(DEED_KIND_KEY).buildAndRegister();

    private AlayaRegistries() {}

    /** Loads the class so the registries above exist before anything registers into them. */
    public static void init() {}
}
