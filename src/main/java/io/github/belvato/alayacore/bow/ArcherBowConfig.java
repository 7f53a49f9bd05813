/*
 * Holds two Archer bow settings read from a config section: the ticks taken off a full draw at
 * full bar (default 10, range 0 to 19) and the arrow speed bonus at full bar (default 0.25, range
 * 0 to 10).
 */
package io.github.belvato.alayacore.bow;

import io.github.belvato.alayacore.config.ConfigSection;

public record ArcherBowConfig(
        double archerDrawReduction,
        double archerSpeedBonus) {
    public static final ArcherBowConfig DEFAULTS = new ArcherBowConfig(10.0, 0.25);

    public static final String ARCHER_DRAW_REDUCTION = "archer_draw_reduction";
    public static final String ARCHER_SPEED_BONUS = "archer_speed_bonus";

    public static ArcherBowConfig read(ConfigSection s) {
        return new ArcherBowConfig(
                s.number(ARCHER_DRAW_REDUCTION,
                        " Ticks removed from a vanilla full draw at full bar.",
                        DEFAULTS.archerDrawReduction, 0.0, 19.0),
                s.number(ARCHER_SPEED_BONUS,
                        " Ordinary bow arrow speed bonus at full bar.",
                        DEFAULTS.archerSpeedBonus, 0.0, 10.0));
    }
}
