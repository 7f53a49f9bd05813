package io.github.belvato.alayacore.shield;

import io.github.belvato.alayacore.config.ConfigSection;

/**
 * Shield tuning shared with clients: how long a tapped shield stands, the mana per second a held
 * one costs, and how far out a shield is raised against projectiles.
 */
public record ShieldConfig(int tapSeconds, double holdUpkeepPerSecond, double projectileReach) {
    public static final ShieldConfig DEFAULTS = new ShieldConfig(5, 10.0, 3.0);

    public static final String TAP_SECONDS = "tap_seconds";
    public static final String HOLD_UPKEEP_PER_SECOND = "hold_upkeep_per_second";
    public static final String PROJECTILE_REACH = "projectile_reach";

    /** A tap lasts at least a second and at most ten minutes; the reach stays within 64 blocks. */
    public static ShieldConfig read(ConfigSection s) {
        return new ShieldConfig(
                s.integer(TAP_SECONDS, " Seconds a shield raised with a tap stands.",
                        DEFAULTS.tapSeconds, 1, 600),
                s.number(HOLD_UPKEEP_PER_SECOND, " Mana per second a held shield costs.",
                        DEFAULTS.holdUpkeepPerSecond, 0.0, 100000.0),
                s.number(PROJECTILE_REACH, " Blocks in front of its caster a shield is raised against projectiles.",
                        DEFAULTS.projectileReach, 0.5, 64.0));
    }
}
