package io.github.belvato.alayacore.util;

import net.minecraft.world.phys.Vec3;

/**
 * Places a held entity in front of a player's eye.
 */
public final class HeldInFront {
  /** How far below the eye the held position sits. */
  private static final double DROP = 0.3;

  private HeldInFront() {}

  /** Horizontal right of a facing (the look direction turned one step to the player's right). */
  public static Vec3 right(Vec3 forward) {
    // Maps (x, z) to (-z, x). A look straight up or down has no horizontal part, so it gives no
    // usable right.
    return new Vec3(-forward.z, 0.0, forward.x).normalize();
  }

  /** The held position: ahead along the look, dropped below the eye. */
  public static Vec3 at(Vec3 eye, Vec3 direction, double ahead) {
    // The distance is in lengths of direction, so pass a unit vector for ahead to be in blocks.
    return eye.add(direction.scale(ahead)).subtract(0.0, DROP, 0.0);
  }
}
