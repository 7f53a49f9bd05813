package io.github.belvato.alayacore.combat;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.shield.ShieldEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;

/** Entity tags that decide how attacks treat other entities. */
public final class AttackTags {
    /** Entity types that can be deflected besides projectiles. */
    public static final TagKey<EntityType<?>> DEFLECTABLE =
            TagKey.create(Registries.ENTITY_TYPE, AlayaCore.id("deflectable"));

    /** Entity types that thrown weapons pass through. */
    public static final TagKey<EntityType<?>> THROWN_WEAPONS_PASS_THROUGH =
            TagKey.create(Registries.ENTITY_TYPE, AlayaCore.id("thrown_weapons_pass_through"));

    /** Thrown weapons that can be countered. */
    public static final TagKey<EntityType<?>> COUNTERABLE_THROWN_WEAPONS =
            TagKey.create(Registries.ENTITY_TYPE, AlayaCore.id("counterable_thrown_weapons"));

    private AttackTags() {}

    /** Projectiles, plus anything tagged deflectable. */
    public static boolean deflectable(Entity entity) {
        // Every projectile counts whatever its tags. The tag only adds types and cannot exclude a
        // projectile.
        return entity instanceof Projectile || entity.is(DEFLECTABLE);
    }

    /** Shields, plus anything tagged to let thrown weapons through. */
    public static boolean thrownWeaponsPassThrough(Entity entity) {
        // Every ShieldEntity lets thrown weapons through, tagged or not.
        return entity instanceof ShieldEntity || entity.is(THROWN_WEAPONS_PASS_THROUGH);
    }
}
