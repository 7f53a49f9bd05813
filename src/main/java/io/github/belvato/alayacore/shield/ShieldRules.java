package io.github.belvato.alayacore.shield;

import io.github.belvato.alayacore.rank.Rank;
import io.github.belvato.alayacore.rank.RankRules;

import org.jspecify.annotations.Nullable;

/** Pure shield rules for damage taken and mana-fed repair. */
public final class ShieldRules {

    private ShieldRules() {}

    /**
     * An attack whose rank {@linkplain RankRules#overwhelms(Rank, Rank) overwhelms} the shield's
     * breaks it straight to zero; every other hit subtracts its damage.
     */
    public static double hpAfterHit(@Nullable Rank attack, Rank shield, double hp, double damage) {
        // A null attack rank never breaks the shield outright and falls through to plain
        // subtraction.
        if (attack != null && RankRules.overwhelms(attack, shield)) return 0;
        return Math.max(0, hp - damage);
    }

    /**
     * How much of the missing HP the available mana can repair at {@code manaPerHp} per point.
     * With {@code manaPerHp <= 0} mana never gates the repair.
     */
    public static double repairable(double hp, double maxHp, double mana, double manaPerHp) {
        double missing = Math.max(0, maxHp - hp);
        // Negative mana counts as zero. For example, hp 6, max 10, mana 1 and 0.5 per HP repair 2
        // of the 4 missing.
        return manaPerHp > 0 ? Math.min(missing, Math.max(0, mana) / manaPerHp) : missing;
    }
}
