package io.github.belvato.alayacore.config;

import io.github.belvato.alayacore.util.Percent;

import net.minecraft.resources.Identifier;

/** A servant's mana bar and what sweet food restores. */
public record ManaConfig(double maxMana, int servingNutrition) {
    /** A full serving is 2 nutrition: one cake slice. */
    public static final ManaConfig DEFAULTS = new ManaConfig(1000.0, 2);

    public static final String MAX_MANA = "max_mana";
    public static final String SERVING_NUTRITION = "serving_nutrition";

    public static ManaConfig read(ConfigSection s) {
        return new ManaConfig(
                s.number(MAX_MANA, " Mana a servant holds when full; a new servant starts full.",
                        DEFAULTS.maxMana, 1.0, 1000000.0),
                s.integer(SERVING_NUTRITION,
                        " Nutrition of one full serving of sweet food (2: one cake slice).",
                        DEFAULTS.servingNutrition, 1, 20));
    }

    /**
     * The fraction of the maximum that {@code nutrition} of a food worth {@code percent} per full
     * serving restores. With a serving of 2, a 10 percent food eaten for 4 nutrition gives 0.2.
     * The food's id is not used by this rule.
     */
    public double foodFraction(int nutrition, Identifier food, double percent) {
        return Percent.toFraction(percent) * nutrition / servingNutrition;
    }
}
