package io.github.belvato.alayacore.rank;

import io.github.belvato.alayacore.config.ConfigSection;

/**
 * Resource cost curve per rank, split into two halves: from {@code e} at E up
 * to {@code highestNormal} at {@code B++}, and from {@code a} at A up to
 * {@code exHighest} at {@code EX++}. Within each half the cost grows by equal
 * geometric steps. Costs are rounded to the nearest multiple of
 * {@code normalRounding} / {@code strongestRounding} (a rounding of {@code 0}
 * disables it).
 */
public record RankCost(
        double e,
        double highestNormal,
        double a,
        double exHighest,
        double normalRounding,
        double strongestRounding
) {
    /**
     * The last normal-side letter; everything beyond is the strongest side.
     */
    private static final RankLetter LAST_NORMAL = RankLetter.B;

    /**
     * First step of the strongest side: the letters up to and including
     * {@link #LAST_NORMAL}, three steps each.
     */
    private static final int FIRST_STRONGEST = (LAST_NORMAL.ordinal() + 1) * 3;

    /**
     * The minimum of 1 on every cost keeps the geometric base positive, so to / from in of() is
     * always defined. Roundings may be 0, which turns rounding off.
     */
    public static RankCost read(ConfigSection s, RankCost defaults) {
        return new RankCost(
                s.number("e", " Cost of E.", defaults.e, 1, Double.MAX_VALUE),
                s.number("b_plus_plus", " Cost of B++; E to B++ grow evenly (geometric).",
                        defaults.highestNormal, 1, Double.MAX_VALUE),
                s.number("a", " Cost of A.", defaults.a, 1, Double.MAX_VALUE),
                s.number("ex_plus_plus", " Cost of EX++; A to EX++ grow evenly (geometric).",
                        defaults.exHighest, 1, Double.MAX_VALUE),
                s.number("normal_rounding",
                        " Steps from E to B++ are rounded to a multiple of this (0 = not rounded).",
                        defaults.normalRounding, 0, Double.MAX_VALUE),
                s.number("strongest_rounding",
                        " Steps from A to EX++ are rounded to a multiple of this (0 = not rounded).",
                        defaults.strongestRounding, 0, Double.MAX_VALUE));
    }

    public double of(Rank rank) {
        // Only the letter picks the half. This relies on RankLetter's declaration order, so every
        // letter after B counts as the strongest side.
        var strongest = rank.letter().compareTo(LAST_NORMAL) > 0;
        var first = strongest ? FIRST_STRONGEST : 0;
        var last = strongest ? Rank.STEPS - 1 : FIRST_STRONGEST - 1;
        var from = strongest ? a : e;
        var to = strongest ? exHighest : highestNormal;
        // The first step of a half costs exactly from, and its last step costs exactly to. For
        // example, with e = 10 and highestNormal = 1000, step 0 costs 10, step 11 costs 1000, and
        // the cost grows by about 1.52 times per step.
        var raw = from * Math.pow(to / from, (double) (rank.step() - first) / (last - first));
        // For example, a raw cost of 123 with a rounding of 50 becomes 100. Math.round returns a
        // long, which the multiplication turns back into a double.
        var rounding = strongest ? strongestRounding : normalRounding;
        // Both halves round to the nearest multiple of their rounding.
        return rounding > 0 ? Math.round(raw / rounding) * rounding : raw;
    }
}
