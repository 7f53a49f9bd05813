package io.github.belvato.alayacore.client.hud;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

/**
 * The vanilla slot chrome around a key glyph - one drawing, so every HUD that shows a key
 * uses the same box, size and text placement.
 *
 * <p>Drawing the vanilla {@code container/slot} sprite folds in whatever the active resource pack
 * did to it.
 */
public final class KeyBox {
    /** The slot box is always 18 px square. */
    public static final int SIZE = 18;
    /** The vanilla slot sprite. */
    private static final Identifier SPRITE = Identifier.withDefaultNamespace("container/slot");
    /** Opaque white glyph text. */
    private static final int TEXT = 0xFFFFFFFF;

    /**
     * Static helpers only; never instantiated.
     */
    private KeyBox() {
    }

    /**
     * One {@link #SIZE} px slot box at ({@code x}, {@code y}) with the glyph centred in it.
     *
     * @param alpha opacity in [0,1], applied to the texture and the glyph together
     */
    public static void extract(GuiGraphicsExtractor graphics, Font font, int x, int y, Component key, float alpha) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SPRITE, x, y, SIZE, SIZE, alpha);
        // Horizontal centre is x + 9 for the 18 px box; glyph colour takes the same alpha as the
        // sprite.
        graphics.centeredText(font, key, x + SIZE / 2, centredTextY(font, y, SIZE), ARGB.multiplyAlpha(TEXT, alpha));
    }

    /**
     * Draw-coordinate y that centres one line of text vertically in a box of the given height,
     * nudged one pixel down.
     */
    public static int centredTextY(Font font, int boxY, int boxHeight) {
        // Integer division floors the gap. With a 9 px line in an 18 px box: (18 - 9) / 2 = 4,
        // plus the 1 px nudge, giving boxY + 5.
        return boxY + (boxHeight - font.lineHeight) / 2 + 1;
    }
}
