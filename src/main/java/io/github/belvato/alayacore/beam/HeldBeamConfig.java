/*
 * Holds the input multiplier for a caster while a slowing held beam charges or fires, read from
 * one config key with a default of 0.2 and an allowed range of 0 to 1.
 */
package io.github.belvato.alayacore.beam;

import io.github.belvato.alayacore.config.ConfigSection;

public record HeldBeamConfig(double heldBeamMovementMultiplier) {
    public static final HeldBeamConfig DEFAULTS = new HeldBeamConfig(0.2D);

    public static final String HELD_BEAM_MOVEMENT_MULTIPLIER = "held_beam_movement_multiplier";

    public static HeldBeamConfig read(ConfigSection s) {
        return new HeldBeamConfig(
                s.number(HELD_BEAM_MOVEMENT_MULTIPLIER,
                        " Movement input multiplier while a held beam that slows its caster charges or fires; jumping remains allowed.",
                        DEFAULTS.heldBeamMovementMultiplier, 0.0, 1.0));
    }
}
