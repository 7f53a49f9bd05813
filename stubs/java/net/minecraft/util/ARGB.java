// Stand-in for Minecraft (the host), not part of the mod: packed 0xAARRGGBB colours.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    /** The colour with its alpha scaled by {@code factor} in [0,1]. */
    public static int multiplyAlpha(int color, float factor) {
        return Math.round((color >>> 24) * Mth.clamp(factor, 0f, 1f)) << 24 | color & 0xFFFFFF;
    }
}
