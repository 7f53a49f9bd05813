package io.github.belvato.alayacore.combat;

import io.github.belvato.alayacore.AlayaCore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Damage dealt every tick over a duration. */
public final class ContinuousSource extends DamageSource {
    /**
     * Per defender: maps the dealer's UUID to the game tick its armor was last worn. It has no
     * persistence, so it is empty after a reload.
     */
    private static final AttachmentType<Map<UUID, Long>> ARMOR_WORN = AttachmentRegistry.create(AlayaCore.id("continuous_armor_worn"),
            builder -> builder.initializer(HashMap::new));

    /** Sources without a dealer share one identity. */
    private static final UUID NO_ATTACKER = new UUID(0, 0);

    public ContinuousSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        super(type, direct, causing);
    }

    public static ContinuousSource of(Level level, ResourceKey<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        return new ContinuousSource(Attacks.damageType(level, type), direct, causing);
    }

    /** One tick's share of a per-second figure. */
    public static float perTick(double perSecond) {
        // Example: 10 per second gives 0.5 per tick.
        return (float) (perSecond / 20.0);
    }

    /**
     * What the armor is sized to absorb from this source: a continuous hit counts as a second's
     * worth of damage.
     */
    public static float armorBasis(DamageSource source, float proposed) {
        // The inverse of perTick: 0.5 a tick counts as 10 against armor.
        return source instanceof ContinuousSource ? proposed * 20.0F : proposed;
    }

    /**
     * How much of this hit wears the armor: a continuous source wears it at most once a second
     * per attacker.
     */
    public static float armorWear(LivingEntity entity, DamageSource source, float proposed) {
        if (!(source instanceof ContinuousSource)) {
            return proposed;
        }
        Entity attacker = Attacks.dealer(source);
        UUID attack = attacker == null ? NO_ATTACKER : attacker.getUUID();
        long now = entity.level().getGameTime();

        Map<UUID, Long> worn = entity.getAttachedOrCreate(ARMOR_WORN);
        // Entries 20 or more ticks old are dropped first, so each dealer wears the armor again
        // once a second and the map stays small.
        worn.values().removeIf(time -> now - time >= 20);
        // The first hit in a window records the tick and wears a second's worth. Later hits from
        // the same dealer in that window wear nothing.
        return worn.putIfAbsent(attack, now) != null ? 0 : armorBasis(source, proposed);
    }

    /**
     * Calling it loads the class so ARMOR_WORN is registered.
     */
    public static void init() {}

    /**
     * Answering NO_KNOCKBACK here covers every damage type, whatever its data tags say.
     */
    @Override
    public boolean is(TagKey<DamageType> tag) {
        // Continuous damage never knocks back.
        return DamageTypeTags.NO_KNOCKBACK.equals(tag) || super.is(tag);
    }
}
