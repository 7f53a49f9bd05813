package io.github.belvato.alayacore.config;

import io.github.belvato.alayacore.rank.Rank;

/** Beam clash drain and the winner's damage. */
public record ClashConfig(double drainFactorPerStep, double winnerDamageMultiplier) {
    public static final ClashConfig DEFAULTS = new ClashConfig(1.2, 1.5);

    public static final String DRAIN_FACTOR_PER_STEP = "drain_factor_per_step";
    public static final String WINNER_DAMAGE_MULTIPLIER = "winner_damage_multiplier";

    public static ClashConfig read(ConfigSection s) {
        return new ClashConfig(
                s.number(DRAIN_FACTOR_PER_STEP,
                        " A clashing beam's drain is multiplied by this for every rank step the other beam is above it.",
                        DEFAULTS.drainFactorPerStep, 1.0, 10.0),
                s.number(WINNER_DAMAGE_MULTIPLIER, " Damage multiplier of a beam that wins a clash, for the rest of its firing.",
                        DEFAULTS.winnerDamageMultiplier, 0.0, 100.0));
    }

    /**
     * The drain a side pays while clashing: its own drain grows by the factor per step the other
     * is above it, and never shrinks. With 1.2, a drain of 40 against a rank two steps higher is
     * 40 × 1.44 = 57.6; against an equal or lower rank it stays 40.
     */
    public double drainPerSecond(double base, Rank own, Rank other) {
        return base * Math.pow(drainFactorPerStep, Math.max(0, other.step() - own.step()));
    }

    /** The winner's damage from its ordinary damage: 1.0 at 1.5 gives 1.5. */
    public double winnerContinuationDamage(double ordinary) {
        return ordinary * winnerDamageMultiplier;
    }
}
