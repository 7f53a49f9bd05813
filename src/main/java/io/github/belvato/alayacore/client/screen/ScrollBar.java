/*
 * Pure geometry for a vertical scroll bar: extract draws the track and a thumb from the visible
 * row count, total row count and scroll offset, and scrollAt reverses that mapping so a mouse y
 * gives back an offset. Both use thumbHeight and travel, so drawing and dragging agree.
 */
package io.github.belvato.alayacore.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;

final class ScrollBar {
    static final int WIDTH = 6;
    private static final int THUMB_INSET = 1;
    private static final int MIN_THUMB_HEIGHT = 12;

    private ScrollBar() {}

    /** Precise scrolling still moves by at least one content row, while preserving direction. */
    static int wheelLines(final double scrollY) {
        // A fractional wheel delta rounds up in size, so 0.3 becomes one line. A positive delta
        // (wheel up) returns negative lines, which moves toward the top.
        final int lines = Math.max(1, (int) Math.ceil(Math.abs(scrollY)));
        return scrollY < 0 ? lines : -lines;
    }

    /** Draws the track and a thumb sized and placed by the visible share and scroll position. */
    static void extract(
        final GuiGraphicsExtractor graphics, final int x, final int y, final int height,
        final int visible, final int total, final int scroll
    ) {
        final int thumb = thumbHeight(height, visible, total);
        // For example, height 100, visible 10 and total 40 give a 24 px thumb and 74 px of travel;
        // scroll 15 of the maximum 30 puts the thumb 37 px down, plus the inset.
        final int thumbY = y + THUMB_INSET + travel(height, visible, total) * scroll / Math.max(1, total - visible);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, GuiSprites.SCROLL_TRACK, x, y, WIDTH, height);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, GuiSprites.SCROLL_THUMB, x + THUMB_INSET, thumbY, WIDTH - THUMB_INSET * 2, thumb);
    }

    static int scrollAt(final double mouseY, final int y, final int height, final int visible, final int total) {
        final double travel = travel(height, visible, total);
        final int thumb = thumbHeight(height, visible, total);
        // The pointer is treated as the thumb's centre. The result is rounded and clamped to 0
        // through total minus visible.
        final double thumbTop = mouseY - y - THUMB_INSET - thumb / 2.0;
        return Math.clamp(Math.round(thumbTop / travel * (total - visible)), 0, Math.max(0, total - visible));
    }

    private static int thumbHeight(final int height, final int visible, final int total) {
        return Math.max(MIN_THUMB_HEIGHT, (height - THUMB_INSET * 2) * visible / Math.max(visible, total));
    }

    private static int travel(final int height, final int visible, final int total) {
        return height - THUMB_INSET * 2 - thumbHeight(height, visible, total);
    }
}
