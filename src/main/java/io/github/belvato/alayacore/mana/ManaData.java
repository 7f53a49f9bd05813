package io.github.belvato.alayacore.mana;

/**
 * An entity's mana: the current value and the maximum.
 */
public record ManaData(double current, double max) {
    /**
     * Neither withCurrent nor withMax clamps, so current may end up above max.
     */
    public ManaData withCurrent(double current) {
        return new ManaData(current, max);
    }

    public ManaData withMax(double max) {
        return new ManaData(current, max);
    }
}
