package io.github.belvato.alayacore.util;

/**
 * Percentages, converted to and from fractions of one.
 */
public final class Percent {
  /** One hundred percent, exactly. */
  public static final double WHOLE = 100.0;

  private Percent() {}

  /** A percentage expressed as a fraction of one. {@code 30.0} becomes {@code 0.3}. */
  public static double toFraction(double percent) {
    // There is no range check. 150.0 gives 1.5 and negatives stay negative.
    return percent / WHOLE;
  }

  /** A fraction of one expressed as a percentage. {@code 0.3} becomes {@code 30.0}. */
  public static double fromFraction(double fraction) {
    return fraction * WHOLE;
  }
}
