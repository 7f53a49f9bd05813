package io.github.belvato.alayacore.util;

/** Clamps a value to a range and snaps it to a stepped grid. */
public final class Steps {
  private Steps() {}

  /** Snaps {@code value} to the nearest {@code min + k * step}, clamped to {@code [min, max]}. */
  public static double snap(double min, double max, double step, double value) {
    // Example: min 0, max 1, step 0.25, value 1.2 gives round(4.8) = 5, so 1.25 clamps to 1.0.
    // Math.clamp throws if min > max.
    return Math.clamp(min + Math.round((value - min) / step) * step, min, max);
  }
}
