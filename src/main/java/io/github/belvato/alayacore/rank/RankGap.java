/*
 * Declares three constants in the order SAME, CLOSE, FAR, so ordinal and compareTo follow that
 * order.
 */
package io.github.belvato.alayacore.rank;

public enum RankGap {
    SAME,
    CLOSE,
    FAR
}
