package io.github.belvato.alayacore.clash;

import io.github.belvato.alayacore.combat.AttackData;
import io.github.belvato.alayacore.rank.Rank;
import io.github.belvato.alayacore.rank.RankGap;
import io.github.belvato.alayacore.rank.RankRules;

import org.jspecify.annotations.Nullable;

/** Pure rules for two beams that meet. */
public final class ClashRules {
    /** The two sides of a clash, in the order the ranks or seconds were given. */
    public enum Side {
        A,
        B
    }

    private ClashRules() {}

    /** Only two Noble Phantasms clash; anything else passes through the other. */
    public static boolean clash(AttackData a, AttackData b) {
        return a.noblePhantasm() && b.noblePhantasm();
    }

    /** The side whose rank is a FAR gap above the other's, or null when the clash must be fought out. */
    public static @Nullable Side outrightWinner(Rank a, Rank b) {
        // EX against B+ is decided at once for A; A against B goes to the mana contest.
        if (RankRules.gap(a, b) != RankGap.FAR) {
            return null;
        }
        return a.step() > b.step() ? Side.A : Side.B;
    }

    /** How long {@code mana} lasts at {@code drainPerSecond}; forever with no drain, 0 with no mana. */
    public static double secondsLeft(double mana, double drainPerSecond) {
        // For example, 300 mana at 60 per second lasts 5 seconds.
        if (mana <= 0) {
            return 0;
        }
        return drainPerSecond <= 0 ? Double.POSITIVE_INFINITY : mana / drainPerSecond;
    }

    /**
     * Where the beams meet, as a fraction of the way from A's origin to B's. The side that lasts
     * longer pushes the point toward the other: 6 seconds against 2 meet at 0.75, equal seconds in
     * the middle.
     */
    public static double meetingPoint(double secondsA, double secondsB) {
        boolean aForever = Double.isInfinite(secondsA);
        boolean bForever = Double.isInfinite(secondsB);
        if (aForever != bForever) {
            return aForever ? 1.0 : 0.0;
        }
        double total = secondsA + secondsB;
        // Two endless sides, or two empty ones, hold each other in the middle.
        if (aForever || total <= 0) {
            return 0.5;
        }
        return Math.clamp(secondsA / total, 0.0, 1.0);
    }
}
