// Stand-in for Minecraft (the host), not part of the mod: a GUI draw context that draws nothing and records each text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

/**
 * Each text overload turns its argument into a plain string and adds it to one list, which
 * drawnText returns without copying. Colour, shadow and position are dropped, and the other draw
 * calls do nothing.
 */
public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /** Every text drawn so far, in drawing order. */
    public List<String> drawnText() {
        return drawnText;
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawnText.add(text);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, Font.plain(text), x, y, color, shadow);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {}

    public void blitSprite(RenderPipelines pipeline, Identifier sprite, int x, int y, int width, int height) {}

    public void blitSprite(RenderPipelines pipeline, Identifier sprite, int x, int y, int width, int height, float alpha) {}

    public void blit(RenderPipelines pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int regionWidth, int regionHeight, int textureWidth, int textureHeight) {}

    public void item(ItemStack stack, int x, int y) {}
}
