package io.github.belvato.alayacore.bow;

import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.progression.Progression;
import io.github.belvato.alayacore.progression.TrueName;
import io.github.belvato.alayacore.servant.ServantClasses;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Archer scaling for ordinary bow draw, arrow speed, and attack.
 */
public final class ArcherBows {
    /** Vanilla's arrow-speed factor for a completed ordinary bow shot. */
    public static final float VANILLA_SPEED = 3.0F;

    private ArcherBows() {
    }

    public static boolean archer(LivingEntity entity) {
        // An empty class id counts as not an Archer.
        return AlayaServants.classId(entity)
                .filter(ServantClasses.ARCHER.identifier()::equals)
                .isPresent();
    }

    /**
     * Progression bar fill for Archers, or zero for anyone else.
     */
    public static double bar(LivingEntity entity) {
        return archer(entity)
                ? AlayaConfig.progression().barFill(Progression.sync(entity),
                        entity instanceof ServerPlayer player && TrueName.isRealized(player))
                : 0.0D;
    }

    /**
     * Ticks for a full draw, reduced as the bar fills.
     */
    public static double drawTicks(double bar) {
        // For example, a reduction of 10 and a bar of 0.5 give 15 ticks. A bar of 0 keeps the
        // vanilla 20.
        return 20.0D - AlayaConfig.archerBows().archerDrawReduction() * bar;
    }

    public static float power(LivingEntity entity, int heldTicks) {
        // Held ticks are measured against the shortened draw, so 15 held ticks out of a 15-tick
        // draw reach progress 1.0.
        return powerFraction((float) (heldTicks / drawTicks(bar(entity))));
    }

    /**
     * Vanilla's bow power curve applied to a draw fraction.
     */
    public static float powerFraction(float vanillaProgress) {
        // (x² + 2x) / 3 reaches 1 at x = 1, and the cap holds overdraws at 1. For example, 0.5
        // gives about 0.417.
        return Math.min(1.0F, (vanillaProgress * vanillaProgress + vanillaProgress * 2.0F) / 3.0F);
    }

    public static float speedMultiplier(double bar) {
        // For example, a bonus of 0.25 with a full bar gives 1.25.
        return (float) (1.0D + AlayaConfig.archerBows().archerSpeedBonus() * bar);
    }

    /**
     * Current Archer attack damage, or zero for non-Archers.
     */
    public static double attack(LivingEntity entity) {
        if (!archer(entity)) {
            return 0.0D;
        }
        return AlayaServants.classConfig(entity).map(config -> {
            double demi = AlayaConfig.progression().demi().attack();
            // Attack moves linearly from the demi value at bar 0 to the real class value at bar 1.
            // It is zero if the class config is absent.
            return demi + (config.real().attack() - demi) * bar(entity);
        }).orElse(0.0D);
    }
}
