// Stand-in for Minecraft (the host), not part of the mod: an axis-aligned GUI rectangle.
package net.minecraft.client.gui.navigation;

public record ScreenRectangle(int left, int top, int width, int height) {
    public int right() {
        return left + width;
    }

    public int bottom() {
        return top + height;
    }

    public boolean containsPoint(double x, double y) {
        return x >= left && x < right() && y >= top && y < bottom();
    }
}
