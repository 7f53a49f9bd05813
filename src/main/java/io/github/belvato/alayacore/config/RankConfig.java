package io.github.belvato.alayacore.config;

import io.github.belvato.alayacore.rank.Rank;
import io.github.belvato.alayacore.rank.RankCost;

/** Rank-driven beam rules: the hold cap, the mana drain per rank and the turning rate. */
public record RankConfig(int beamMaxHoldSeconds, RankCost beamDrain, double beamTurnDegreesPerSecond) {
    /**
     * A held E beam drains 5 mana a second, B++ 50, A 60 and EX++ 300; with a 1000 mana bar an
     * EX++ beam can be held for about 3 seconds, an E beam for the whole 10-second cap.
     */
    public static final RankConfig DEFAULTS = new RankConfig(10, new RankCost(5, 50, 60, 300, 1, 5), 90.0);

    public static final String BEAM_MAX_HOLD_SECONDS = "beam_max_hold_seconds";
    public static final String BEAM_DRAIN = "beam_drain";
    public static final String BEAM_TURN_DEGREES_PER_SECOND = "beam_turn_degrees_per_second";

    public static RankConfig read(ConfigSection s) {
        int hold = s.integer(BEAM_MAX_HOLD_SECONDS, " Longest a held beam fires, in seconds.",
                DEFAULTS.beamMaxHoldSeconds, 1, 3600);
        double turn = s.number(BEAM_TURN_DEGREES_PER_SECOND,
                " Fastest a held beam turns toward where its caster looks, in degrees per second.",
                DEFAULTS.beamTurnDegreesPerSecond, 1.0, 3600.0);
        // The drain curve has keys of its own, so it gets its own [ranks.beam_drain] section.
        RankCost drain = RankCost.read(s.section(BEAM_DRAIN, " Mana per second a held beam drains, by its rank."),
                DEFAULTS.beamDrain);
        return new RankConfig(hold, drain, turn);
    }

    /** Mana per second a beam of {@code rank} drains. */
    public double beamDrainPerSecond(Rank rank) {
        return beamDrain.of(rank);
    }
}
