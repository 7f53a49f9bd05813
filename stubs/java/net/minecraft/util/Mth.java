// Stand-in for Minecraft (the host), not part of the mod: maths helpers.
package net.minecraft.util;

public final class Mth {
    public static final float RAD_TO_DEG = (float) (180.0 / Math.PI);

    private Mth() {}

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    /**
     * Uses the exact Math.atan2, unlike the game's table-based approximation, so the last digits
     * can differ.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
