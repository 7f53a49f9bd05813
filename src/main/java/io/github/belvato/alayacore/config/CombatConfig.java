/*
 * Holds how much armor and protection different attacks get past, plus the melee rate at which a
 * strike deals full class attack. read builds it from one config section: each key falls back on
 * the matching DEFAULTS value when missing or unparsable, and is clamped to its range. The two
 * per-letter arrays are filled in a loop over RankLetter, one key per letter each. npArmorIgnored
 * and npProtectionIgnored then look a letter up by its ordinal in those arrays.
 */
package io.github.belvato.alayacore.config;

import io.github.belvato.alayacore.rank.RankLetter;

import java.util.Locale;

/**
 * Shares (0..1) of armor and protection that attacks get past, and the melee reference rate.
 * The per-letter arrays are indexed by RankLetter's ordinal, E first.
 */
public record CombatConfig(
        double ignoresDefenceArmor, double ignoresDefenceProtection, double servantProtectionIgnored,
        double[] npArmor, double[] npProtection, double meleeReferenceAttacksPerSecond) {
    /** An EX Noble Phantasm passes all armor; lower letters get past less, E none. */
    public static final CombatConfig DEFAULTS = new CombatConfig(0.5, 0.5, 0.2,
            new double[] {0.0, 0.1, 0.2, 0.3, 0.5, 1.0},
            new double[] {0.0, 0.05, 0.1, 0.2, 0.3, 0.5}, 1.6);

    public static final String IGNORES_DEFENCE_ARMOR = "ignores_defence_armor";
    public static final String IGNORES_DEFENCE_PROTECTION = "ignores_defence_protection";
    public static final String SERVANT_PROTECTION_IGNORED = "servant_protection_ignored";
    /**
     * Both prefixes get a letter's lower-case name appended in read, so renaming them renames
     * every per-letter key, and values already in a file would fall back to the defaults.
     */
    public static final String NP_ARMOR_IGNORED = "np_armor_ignored_";
    public static final String NP_PROTECTION_IGNORED = "np_protection_ignored_";
    public static final String MELEE_REFERENCE_ATTACKS_PER_SECOND = "melee_reference_attacks_per_second";

    public static CombatConfig read(ConfigSection s) {
        // A stored 1.5 is clamped to 1.0 and reported as a problem, as are other out-of-range
        // shares.
        double armor = s.number(IGNORES_DEFENCE_ARMOR,
                " Share of armor that damage tagged alayacore:ignores_defence gets past (0..1).",
                DEFAULTS.ignoresDefenceArmor, 0.0, 1.0);
        double protection = s.number(IGNORES_DEFENCE_PROTECTION,
                " Share of protection that damage tagged alayacore:ignores_defence gets past (0..1).",
                DEFAULTS.ignoresDefenceProtection, 0.0, 1.0);
        double servant = s.number(SERVANT_PROTECTION_IGNORED,
                " Share of protection a servant's attacks get past (0..1).",
                DEFAULTS.servantProtectionIgnored, 0.0, 1.0);
        // One key per letter, such as np_armor_ignored_a; other attacks count one letter lower.
        double[] npArmor = new double[RankLetter.values().length];
        double[] npProtection = new double[npArmor.length];
        for (RankLetter letter : RankLetter.values()) {
            // Locale.ROOT keeps the lower-cased key the same on every system locale, so a written
            // key is found again on the next load.
            String name = letter.name().toLowerCase(Locale.ROOT);
            // The fallback is the DEFAULTS entry at the same ordinal, so a letter with no key
            // keeps its own default share.
            npArmor[letter.ordinal()] = s.number(NP_ARMOR_IGNORED + name,
                    " Share of armor a rank " + letter + " Noble Phantasm gets past (1 = all of it).",
                    DEFAULTS.npArmor[letter.ordinal()], 0.0, 1.0);
            npProtection[letter.ordinal()] = s.number(NP_PROTECTION_IGNORED + name,
                    " Share of protection a rank " + letter + " Noble Phantasm gets past.",
                    DEFAULTS.npProtection[letter.ordinal()], 0.0, 1.0);
        }
        // Unlike the shares, this is a rate bounded to 0.1..20; a stored 0 becomes 0.1 and is
        // reported.
        double melee = s.number(MELEE_REFERENCE_ATTACKS_PER_SECOND,
                " Attacks per second at which a melee strike deals a servant class's full attack.",
                DEFAULTS.meleeReferenceAttacksPerSecond, 0.1, 20.0);
        return new CombatConfig(armor, protection, servant, npArmor, npProtection, melee);
    }

    /**
     * A letter whose share is 0.3 gets past 30 percent of armor.
     */
    public double npArmorIgnored(RankLetter letter) {
        return npArmor[letter.ordinal()];
    }

    public double npProtectionIgnored(RankLetter letter) {
        return npProtection[letter.ordinal()];
    }
}
