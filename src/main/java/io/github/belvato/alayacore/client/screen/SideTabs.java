package io.github.belvato.alayacore.client.screen;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.client.hud.KeyBox;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;

/** Shared right-side settings tab geometry. Callers supply their own panel geometry. The tab uses
 *  the vanilla advancement-tab sprite: 32 px wide, 28 px tall, with 4 px tucked under the panel
 *  edge. */
public final class SideTabs {

    private static final Identifier TAB_RIGHT = Identifier.withDefaultNamespace("advancements/tab_right_top");
    private static final Identifier COG = AlayaCore.id("settings");

    /** Vanilla tab-body metrics at scale 1. */
    public static final int WIDTH = 32;
    public static final int HEIGHT = 28;
    /**
     * Tab height 28 = FRAME + BODY_HEIGHT + FRAME (3 + 22 + 3).
     */
    public static final int UNDER = 4;      // tab width hidden under the panel edge
    public static final int FRAME = 3;      // tab frame thickness
    public static final int RECESS = 4;
    public static final int BODY_HEIGHT = 22;
    public static final int COG_SIZE = 16;

    /** Fixed settings panel width, not stretched to the game viewport. */
    public static final int SETTINGS_WIDTH = 154;

    private SideTabs() {}

    /** Preferred 32x28 right-side tab rectangle; callers supply each panel's own geometry. */
    public static ScreenRectangle settingsTab(final int panelX, final int panelY, final int panelWidth) {
        // Starting UNDER px left of the panel's right edge tucks the tab under the border.
        return new ScreenRectangle(panelX + panelWidth - UNDER, panelY, WIDTH, HEIGHT);
    }

    /** Left-anchored absolute area under {@link #settingsTab}, with horizontal and vertical clamping. */
    public static ScreenRectangle settingsArea(
        final int panelX, final int panelY, final int panelWidth, final int contentHeight,
        final int screenWidth, final int screenHeight, final int clearance
    ) {
        return settingsArea(
            panelX, panelY, panelWidth, SETTINGS_WIDTH, contentHeight, screenWidth, screenHeight, clearance
        );
    }

    /** Same area for panels that choose their own width. */
    public static ScreenRectangle settingsArea(
        final int panelX, final int panelY, final int panelWidth, final int areaWidth, final int contentHeight,
        final int screenWidth, final int screenHeight, final int clearance
    ) {
        // The area stays clearance px from both edges. Math.max keeps min <= max on narrow
        // screens, where Math.clamp would otherwise throw; the left edge then wins. Screen 300,
        // clearance 4, width 154: x at most 142.
        final int x = Math.clamp(
            panelX + panelWidth - UNDER, clearance, Math.max(clearance, screenWidth - clearance - areaWidth)
        );
        // Same vertical clamp; content taller than the screen is pinned to the top clearance.
        final int y = Math.clamp(
            panelY, clearance, Math.max(clearance, screenHeight - clearance - contentHeight)
        );
        return new ScreenRectangle(x, y, areaWidth, contentHeight);
    }

    /** Draws the tab with the cog centred in its visible body, snapped to whole screen pixels. */
    public static void extractSettingsTab(final GuiGraphicsExtractor graphics, final ScreenRectangle tab, final int guiScale) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, TAB_RIGHT, tab.left(), tab.top(), WIDTH, HEIGHT);
        // Width of the visible tab body the cog is centred in.
        final int body = 21;
        // The push/pop pair keeps the translation to the cog only.
        graphics.pose().pushMatrix();
        graphics.pose().translate(
            onScreenPixel(tab.left() + UNDER + (body - COG_SIZE) / 2.0f, guiScale),
            onScreenPixel(tab.top() + FRAME + (BODY_HEIGHT - COG_SIZE) / 2.0f, guiScale)
        );
        // Drawn at 0,0 because the translation carries the fractional, pixel-snapped position.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, COG, 0, 0, COG_SIZE, COG_SIZE);
        graphics.pose().popMatrix();
    }

    /** Cog and title share the top row at the same inset; the title is cut to the area's width. */
    public static void extractSettingsTitle(
        final GuiGraphicsExtractor graphics, final Font font, final ScreenRectangle area,
        final int inset, final int cogToTitle, final Component title, final int color
    ) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, COG, area.left() + inset, area.top() + inset, COG_SIZE, COG_SIZE);
        final int titleX = area.left() + inset + COG_SIZE + cogToTitle;
        // The title gets only the width left after the cog and gap, minus the right inset; longer
        // titles are cut.
        final FormattedText fitted = font.substrByWidth(title, area.right() - inset - titleX);
        // The title is centred vertically on the cog row.
        graphics.text(font, fitted.getString(), titleX, KeyBox.centredTextY(font, area.top() + inset, COG_SIZE), color, false);
    }

    /** Round the requested physical position to the nearest pixel sampled by this frame's blit. */
    public static float onScreenPixel(final float guiCoordinate, final int guiScale) {
        // Example: (21 - 16) / 2 = 2.5, plus UNDER gives 6.5. At scale 3 that is 19.5 px, rounded
        // to 20, so 6.667 GUI units.
        return (float) Math.round(guiCoordinate * guiScale) / guiScale;
    }
}
