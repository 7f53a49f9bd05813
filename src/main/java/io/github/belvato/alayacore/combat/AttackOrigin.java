package io.github.belvato.alayacore.combat;

import net.minecraft.world.phys.Vec3;

/** Gives the point an attack starts from. */
@FunctionalInterface
public interface AttackOrigin {
    /**
     * The single method means any lambda from a vector to a start point fits.
     */
    Vec3 attackOrigin(Vec3 localY);
}
