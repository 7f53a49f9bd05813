/*
 * Holds the thrown-weapon tuning values as an immutable record. read builds one from a config
 * section, looking up each value under its key constant with its comment text, its default from
 * DEFAULTS and a lower and upper bound. lifetimeTicks turns the lifetime from seconds into ticks.
 */
package io.github.belvato.alayacore.thrown;

import io.github.belvato.alayacore.config.ConfigSection;
import io.github.belvato.alayacore.util.Durations;

/** The thrown weapons config section. */
public record ThrownWeaponConfig(
        double blocksPerTick, int hitImmunityTicks, double spearDivisor, double lifetimeSeconds) {
    /**
     * Fallback values for read: 3.0 blocks per tick, 2 immunity ticks, a spear divisor of 4.0 and
     * a 30 second lifetime.
     */
    public static final ThrownWeaponConfig DEFAULTS = new ThrownWeaponConfig(3.0, 2, 4.0, 30.0);

    /**
     * The config keys that read looks up, one per record component.
     */
    public static final String BLOCKS_PER_TICK = "blocks_per_tick";
    public static final String HIT_IMMUNITY_TICKS = "hit_immunity_ticks";
    public static final String SPEAR_DIVISOR = "spear_divisor";
    public static final String LIFETIME_SECONDS = "lifetime_seconds";

    // An hour: a weapon that strikes nothing must not fly, and tick, forever.
    private static final double MAX_LIFETIME_SECONDS = 3600.0;

    /**
     * The lifetime's upper bound is MAX_LIFETIME_SECONDS, so a weapon that strikes nothing flies
     * at most an hour.
     */
    public static ThrownWeaponConfig read(ConfigSection s) {
        return new ThrownWeaponConfig(
                s.number(
                        BLOCKS_PER_TICK,
                        " How fast everything thrown flies, straight, never falling "
                                + "(3.0: a fully charged bow).",
                        DEFAULTS.blocksPerTick,
                        0.1,
                        10.0),
                s.integer(
                        HIT_IMMUNITY_TICKS,
                        " Ticks a target is immune to thrown weapons after a hit, instead of"
                                + " vanilla's half second (2: 0.1 s).",
                        DEFAULTS.hitImmunityTicks,
                        0,
                        10),
                s.number(
                        SPEAR_DIVISOR,
                        " A thrown spear's speed damage is divided by this.",
                        DEFAULTS.spearDivisor,
                        1.0,
                        100.0),
                s.number(
                        LIFETIME_SECONDS,
                        " Seconds a used-up thrown weapon that strikes nothing flies on after it"
                                + " was thrown or released.",
                        DEFAULTS.lifetimeSeconds,
                        1.0,
                        MAX_LIFETIME_SECONDS));
    }

    /**
     * The lifetime in ticks rather than seconds, taken from Durations.ticks.
     */
    public int lifetimeTicks() {
        return Durations.ticks(lifetimeSeconds);
    }
}
