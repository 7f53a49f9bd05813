/*
 * Letters in ascending order; RankCost treats every letter after B as the strongest half.
 */
package io.github.belvato.alayacore.rank;

public enum RankLetter {
    E,
    D,
    C,
    B,
    A,
    EX
}
