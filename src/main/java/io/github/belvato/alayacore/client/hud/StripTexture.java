package io.github.belvato.alayacore.client.hud;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * A texture holding a horizontal strip of {@code copies} versions of one square sprite, the
 * version at index {@code n} (1-based) drawn {@code n} times larger than the first. Drawing picks
 * the version that matches the current screen-pixels-per-texel, so the sprite keeps its detail at
 * higher GUI scales.
 */
public record StripTexture(int size, int copies) {

    /**
     * Four versions per strip unless a caller gives another count.
     */
    private static final int COPIES = 4;

    /** A size dressed with the default {@link #COPIES copies}. */
    public StripTexture(final int size) {
        this(size, COPIES);
    }

    /**
     * Draws the version matching {@code screenPixelsPerTexel} (capped at the last copy) as a
     * {@code size} x {@code size} square at ({@code x}, {@code y}).
     */
    public void blit(final GuiGraphicsExtractor graphics, final Identifier texture, final int x, final int y, final int screenPixelsPerTexel) {
        // Copies are 1-based, so scale 1 picks the first; scales above the last copy reuse it.
        final int copy = Math.min(screenPixelsPerTexel, this.copies);
        final int region = this.size * copy;
        // Source u skips the earlier copies: size * (1 + ... + (copy - 1)). For size 16, copy 3: u
        // = 48, region 48, and the sheet is 160 x 64.
        graphics.blit(
            RenderPipelines.GUI_TEXTURED,
            texture, x, y,
            (float) (this.size * copy * (copy - 1)) / 2, 0,
            this.size, this.size,
            region, region,
            (this.size * this.copies * (this.copies + 1)) / 2,
            this.size * this.copies
        );
    }
}
