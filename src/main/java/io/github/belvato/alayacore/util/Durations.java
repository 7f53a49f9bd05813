package io.github.belvato.alayacore.util;

import net.minecraft.network.chat.Component;

/**
 * Converts a duration in seconds to game ticks, for cooldowns.
 *
 * <p>Game time advances 20 ticks per second, so a cooldown is authored in seconds and handed to
 * {@code ItemCooldowns.addCooldown} as ticks.
 */
public final class Durations {
  private static final int SECONDS_PER_MINUTE = 60;

  private Durations() {}

  /**
   * Converts a duration in seconds to ticks, so {@code ItemCooldowns.addCooldown} gets the game's time unit. Fractional seconds
   * round to the nearest whole tick; the result is never less than one tick.
   */
  public static int ticks(double seconds) {
    // Rounds to the nearest tick, so 1.26 s gives 25 ticks. Zero, negative or tiny values such as
    // 0.02 s still give one tick.
    return Math.max(1, (int) Math.round(seconds * 20.0));
  }

  /**
   * Renders a second count in its natural unit—"3 minutes" over "180 seconds"—using whole minutes when the count divides
   * evenly by sixty and seconds otherwise.
   */
  public static Component text(int seconds) {
    // Zero also divides evenly, so 0 renders as "0 minutes". A count of 90 renders as seconds.
    return seconds % SECONDS_PER_MINUTE == 0
        ? Component.translatable("duration.alayacore.minutes", seconds / SECONDS_PER_MINUTE)
        : Component.translatable("duration.alayacore.seconds", seconds);
  }
}
