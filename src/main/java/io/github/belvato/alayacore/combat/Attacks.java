package io.github.belvato.alayacore.combat;

import io.github.belvato.alayacore.AlayaCore;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Attack data attached to entities and carried by damage sources. */
public final class Attacks {
    /**
     * Persistent, so the data is saved with the entity through AttackData.CODEC.
     */
    public static final AttachmentType<AttackData> ATTACK =
            AttachmentRegistry.create(AlayaCore.id("attack"),
                    builder -> builder.persistent(AttackData.CODEC));

    private Attacks() {}

    /** The attack attached to {@code entity}, or {@code null} if there is none. */
    public static @Nullable AttackData get(@Nullable Entity entity) {
        return entity == null ? null : entity.getAttached(ATTACK);
    }

    /** The attack behind this damage, however it arrived. */
    public static @Nullable AttackData of(DamageSource source) {
        // An AttackSource's own data wins. Otherwise the direct entity's attachment is read, never
        // the causing entity's.
        return source instanceof AttackSource attack ? attack.attack() : get(source.getDirectEntity());
    }

    /** Whoever or whatever delivered the blow. */
    public static @Nullable Entity dealer(DamageSource source) {
        // Falls back to the causing entity when nothing direct delivered the blow. It is null when
        // neither is set.
        return source.getDirectEntity() != null ? source.getDirectEntity() : source.getEntity();
    }

    /** Looks up a damage type in the level's registry. */
    public static Holder<DamageType> damageType(Level level, ResourceKey<DamageType> key) {
        // Throws if the key is missing from this level's registry.
        return level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(key);
    }

    /**
     * Calling it loads the class so ATTACK is registered.
     */
    public static void init() {}
}
