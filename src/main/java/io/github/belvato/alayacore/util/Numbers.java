package io.github.belvato.alayacore.util;

import java.math.BigDecimal;
import java.util.Locale;

/** Rendering {@link Number}s with chosen precision, for tooltip text. */
public final class Numbers {
  private Numbers() {}

  /** Formats a value to one decimal place (e.g. {@code 132.0}). */
  public static String tenths(double value) {
    return String.format(Locale.ROOT, "%.1f", value);
  }

  /**
   * Formats a number so exact values never gain a trailing zero (e.g. {@code 30}, {@code 0.5}).
   *
   * <p>A {@code double} prints as {@code 30.0} while an integer prints as {@code 30}; a whole
   * non-integer number is turned into a {@code long}, while genuine fractions keep theirs.
   * Non-numbers pass through unchanged.
   */
  public static Object shown(Object value) {
    // Integer and Long already print without ".0". Short and Byte are whole values, so they fall
    // through and come back as long.
    if (!(value instanceof Number number) || value instanceof Long || value instanceof Integer) {
      return value;
    }
    double d = number.doubleValue();
    // An infinity equals its own rint, so it is excluded here. NaN fails the equality and passes
    // through. 30.0 becomes 30L, while 2.5 stays.
    return d == Math.rint(d) && !Double.isInfinite(d) ? (long) d : value;
  }

  /** Formats a value exactly as its decimal digits, dropping any trailing zeros (e.g. {@code 1.50} → {@code "1.5"}). */
  public static String plain(double value) {
    // valueOf goes through the shortest decimal string, so 0.1 gives "0.1", not its binary
    // expansion. toPlainString makes 100.0 "100", not "1E+2".
    return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
  }
}
