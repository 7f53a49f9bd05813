package io.github.belvato.alayacore.rank;

/** How far apart two ranks are, and when one overwhelms the other. */
public final class RankRules {
    /**
     * Ranks up to one letter apart (three steps) are CLOSE: A against B and A against B+ are
     * close, A against C++ (four steps) is FAR.
     */
    public static final int CLOSE_STEPS = 3;

    private RankRules() {}

    /** SAME for equal ranks, CLOSE within {@link #CLOSE_STEPS} steps either way, FAR beyond. */
    public static RankGap gap(Rank a, Rank b) {
        int steps = Math.abs(a.step() - b.step());
        return steps == 0 ? RankGap.SAME : steps <= CLOSE_STEPS ? RankGap.CLOSE : RankGap.FAR;
    }

    /** Whether {@code attack} is above {@code defender} by a FAR gap; EX over B+ is, A over B is not. */
    public static boolean overwhelms(Rank attack, Rank defender) {
        return attack.step() > defender.step() && gap(attack, defender) == RankGap.FAR;
    }
}
