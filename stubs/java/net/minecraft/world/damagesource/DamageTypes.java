// Stand-in for Minecraft (the host), not part of the mod: the built-in damage type keys.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Defines just five of Minecraft's many damage type keys.
 */
public final class DamageTypes {
    private static final List<ResourceKey<DamageType>> ALL = new ArrayList<>();
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");

    private DamageTypes() {}

    private static ResourceKey<DamageType> key(String name) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
        ALL.add(key);
        return key;
    }

    /** Hands every built-in type to {@code register}, e.g. generic as DamageType("generic"). */
    public static void bootstrap(BiConsumer<ResourceKey<DamageType>, DamageType> register) {
        // Each message id is the key path, unlike Minecraft, where player_attack's is "player".
        for (ResourceKey<DamageType> key : ALL) register.accept(key, new DamageType(key.identifier().getPath()));
    }
}
