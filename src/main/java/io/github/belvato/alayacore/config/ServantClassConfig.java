/*
 * Reads one servant class's six stats from a config section. Each key is given a comment, the
 * caller's default and a lower and upper bound. read takes its defaults from the default class's
 * real stats, and stats is public so the progression section can read its demi stats the same way.
 */
package io.github.belvato.alayacore.config;

import io.github.belvato.alayacore.servant.ServantStats;

/** One servant class's settings: the stats of a servant whose true name is fully realized. */
public record ServantClassConfig(ServantStats real) {
    public static final String MAX_HP = "max_hp";
    public static final String ATTACK = "attack";
    public static final String ARMOR = "armor";
    public static final String TOUGHNESS = "toughness";
    public static final String SPEED_PERCENT = "speed_percent";
    public static final String KNOCKBACK_RESISTANCE = "knockback_resistance";

    /**
     * defaults must not be null, since its real stats are read directly.
     */
    public static ServantClassConfig read(ConfigSection s, ServantClassConfig defaults) {
        return new ServantClassConfig(stats(s, defaults.real));
    }

    /** Reads one set of stats; shared with the demi-servant stats of the progression section. */
    public static ServantStats stats(ConfigSection s, ServantStats defaults) {
        // The six reads follow ServantStats's component order, and every component is a double, so
        // two swapped lines would still compile but would swap those stats.
        return new ServantStats(
                s.number(MAX_HP, " Maximum health (20 is a player's).", defaults.maxHp(), 1.0, 1024.0),
                s.number(ATTACK, " Attack damage added to every strike.", defaults.attack(), 0.0, 100.0),
                s.number(ARMOR, " Armor points.", defaults.armor(), 0.0, 30.0),
                s.number(TOUGHNESS, " Armor toughness.", defaults.toughness(), 0.0, 20.0),
                s.number(SPEED_PERCENT, " Movement speed bonus, in percent.", defaults.speedPercent(), -100.0, 500.0),
                s.number(KNOCKBACK_RESISTANCE, " Knockback resistance (1 = none taken).",
                        defaults.knockbackResistance(), 0.0, 1.0));
    }
}
