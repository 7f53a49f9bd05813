package io.github.belvato.alayacore.combat;

import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.mixin.LivingEntityAccessor;
import io.github.belvato.alayacore.servant.Servant;

import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Runs a hit with the target's hurt cooldown temporarily replaced, restoring the cooldown and
 * last hurt amount afterwards.
 */
public final class HitCooldown {
    /** A full hit cooldown, in ticks. */
    public static final int FULL_TICKS = 20;

    private HitCooldown() {}

    /**
     * Hurt {@code target} ignoring whatever cooldown it has.
     *
     * @param target whose cooldowns are lifted for the duration of {@code hit}
     * @param hit the hurt, which must run exactly once
     * @return whatever {@code hit} returned
     */
    public static boolean ignoring(LivingEntity target, BooleanSupplier hit) {
        // A cooldown of 0 lets the hit land even while the target is invulnerable.
        return within(target, 0, hit);
    }

    /**
     * Hurt {@code target} with a full cooldown if it is still flinching from a hit, and with none
     * otherwise.
     */
    public static boolean continuous(LivingEntity target, BooleanSupplier hit) {
        return within(target, target.hurtTime > 0 ? FULL_TICKS : 0, hit);
    }

    /** Runs a melee hit, ignoring the target's cooldown for Servants whose melee does so. */
    public static boolean melee(LivingEntity attacker, Entity target, BooleanSupplier hit) {
        if (target instanceof LivingEntity living
                && AlayaServants.servant(attacker).map(Servant::meleeIgnoresHitCooldown).orElse(false)) {
            return ignoring(living, hit);
        }
        return hit.getAsBoolean();
    }

    private static boolean within(LivingEntity target, int cooldown, BooleanSupplier hit) {
        LivingEntityAccessor accessor = (LivingEntityAccessor) target;
        // Saved before being overwritten. The finally block puts both back even if the hit throws.
        int cooldownBefore = target.invulnerableTime;
        float lastHurtBefore = accessor.alayacore$lastHurt();

        // Clear the last hurt amount so the hit is not reduced by an earlier one.
        target.invulnerableTime = cooldown;
        accessor.alayacore$setLastHurt(0);
        try {
            return hit.getAsBoolean();
        } finally {
            target.invulnerableTime = cooldownBefore;
            accessor.alayacore$setLastHurt(lastHurtBefore);
        }
    }
}
