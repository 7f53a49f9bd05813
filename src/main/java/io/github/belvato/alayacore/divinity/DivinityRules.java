package io.github.belvato.alayacore.divinity;

/** Divinity arithmetic for servants. */
public final class DivinityRules {
    /** The highest divinity a servant can have. */
    public static final int MAX = 10;

    private DivinityRules() {}

    /** Divinity within the range from start to max for a sync ratio: 0 gives start,
        1 gives max, values between are floored toward start. */
    public static int servantDivinity(int start, int max, double sync) {
        // Sync outside 0..1 is clamped first; start 2, max 7, sync 0.5 gives 2 + floor(2.5) = 4.
        int steps = max - start;
        return start + (int) Math.floor(Math.clamp(sync, 0.0, 1.0) * steps);
    }
}
