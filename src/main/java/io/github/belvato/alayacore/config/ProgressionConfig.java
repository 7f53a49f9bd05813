package io.github.belvato.alayacore.config;

import io.github.belvato.alayacore.servant.ServantStats;

import net.minecraft.util.Mth;

/** Where servants start (demi-servant stats) and how the progression bar fills. */
public record ProgressionConfig(ServantStats demi, double realizedBonus) {
    public static final ProgressionConfig DEFAULTS = new ProgressionConfig(
            new ServantStats(24.0, 1.0, 2.0, 0.0, 5.0, 0.0), 0.25);

    public static final String DEMI = "demi";
    public static final String REALIZED_BONUS = "realized_bonus";

    public static ProgressionConfig read(ConfigSection s) {
        double bonus = s.number(REALIZED_BONUS,
                " Added to the progression bar once a servant's true name is realized (0..1).",
                DEFAULTS.realizedBonus, 0.0, 1.0);
        ServantStats demi = ServantClassConfig.stats(
                s.section(DEMI, " Stats of every servant at an empty bar; each class's real stats are reached at a full one."),
                DEFAULTS.demi);
        return new ProgressionConfig(demi, bonus);
    }

    /** The bar from the sync ratio, plus the bonus once realized, within 0..1: 0.6 realized at 0.25 gives 0.85. */
    public double barFill(double sync, boolean realized) {
        return Mth.clamp(sync + (realized ? realizedBonus : 0.0), 0.0, 1.0);
    }
}
