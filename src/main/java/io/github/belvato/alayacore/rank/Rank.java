package io.github.belvato.alayacore.rank;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Optional;

/**
 * A rank: a letter plus zero to two pluses, from E up to EX++. Each letter spans three steps, so
 * E is step 0, E++ step 2, D step 3 and EX++ step 17.
 */
public record Rank(RankLetter letter, int pluses) {
    public static final int MAX_PLUSES = 2;
    /** Three steps per letter: 6 letters give 18 steps. */
    public static final int STEPS = RankLetter.values().length * (MAX_PLUSES + 1);

    /** Written as its label, such as "A+"; any other text fails to decode. */
    public static final Codec<Rank> CODEC = Codec.STRING.comapFlatMap(
            label -> parse(label).map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Not a rank: " + label)),
            Rank::label);

    public Rank {
        if (letter == null || pluses < 0 || pluses > MAX_PLUSES) {
            throw new IllegalArgumentException("No such rank: " + letter + " with " + pluses + " pluses");
        }
    }

    /** The rank at {@code step} (0..17); for example, 13 is A+. */
    public static Rank of(int step) {
        if (step < 0 || step >= STEPS) {
            throw new IllegalArgumentException("Rank step out of range: " + step);
        }
        return new Rank(RankLetter.values()[step / (MAX_PLUSES + 1)], step % (MAX_PLUSES + 1));
    }

    /** The rank a label names, such as "B++" or "EX"; empty for anything else. */
    public static Optional<Rank> parse(String label) {
        // The trailing pluses are counted off, and what is left must be a letter's exact name.
        int end = label.length();
        while (end > 0 && label.charAt(end - 1) == '+') {
            end--;
        }
        int pluses = label.length() - end;
        for (RankLetter letter : RankLetter.values()) {
            if (letter.name().equals(label.substring(0, end)) && pluses <= MAX_PLUSES) {
                return Optional.of(new Rank(letter, pluses));
            }
        }
        return Optional.empty();
    }

    /** 0 for E up to 17 for EX++, following RankLetter's declaration order. */
    public int step() {
        return letter.ordinal() * (MAX_PLUSES + 1) + pluses;
    }

    /** The letter followed by its pluses, such as "A+". */
    public String label() {
        return letter.name() + "+".repeat(pluses);
    }

    @Override
    public String toString() {
        return label();
    }
}
