package io.github.belvato.alayacore.util;

import java.math.BigDecimal;

/** Clamps a value to a range and snaps it to a stepped grid. */
public final class Steps {
  private Steps() {}

  /** Snaps {@code value} to the nearest {@code min + k * step}, clamped to {@code [min, max]}. */
  public static double snap(double min, double max, double step, double value) {
    // Example: min 0, max 1, step 0.25, value 1.2 gives round(4.8) = 5, so 1.25 clamps to 1.0.
    // Math.clamp throws if min > max.
    // BigDecimal keeps the grid decimal: min 0, step 0.1, value 0.28 gives 0.3, not 0.30000000000000004.
    double snapped = BigDecimal.valueOf(min)
        .add(BigDecimal.valueOf(step).multiply(BigDecimal.valueOf(Math.round((value - min) / step))))
        .doubleValue();
    return Math.clamp(snapped, min, max);
  }
}
