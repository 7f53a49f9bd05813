/*
 * Shows a centred window of wrapped, scrollable text: the local servant's ability names followed
 * by the shield rules from the config. A side tab toggles a settings area holding the opacity
 * slider and one slider per setting of each registered ability the servant lists. init works out
 * the layout from the screen size, rebuilds the text and recreates the sliders. Each
 * ability-setting change goes straight to the server. The scroll position is an index of the first
 * visible line, moved by thumb drags, clicks and the wheel, and always kept within maxScroll. The
 * HUD opacity is written to the client config only when it differs from the last saved value; this
 * is checked after input events and when the screen closes.
 */
package io.github.belvato.alayacore.client.screen;

import io.github.belvato.alayacore.ability.Ability;
import io.github.belvato.alayacore.ability.AbilitySetting;
import io.github.belvato.alayacore.ability.AbilitySettings;
import io.github.belvato.alayacore.api.AlayaRegistries;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.config.ClientConfig;
import io.github.belvato.alayacore.network.SetAbilitySettingPayload;
import io.github.belvato.alayacore.servant.Servant;
import io.github.belvato.alayacore.shield.ShieldConfig;
import io.github.belvato.alayacore.util.Durations;
import io.github.belvato.alayacore.util.Numbers;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.FormattedCharSequence;

/**
 * The local servant's abilities and the shield rules in one scrolling panel; the side tab opens
 * the settings: the preset HUD opacity and a slider per setting of each owned ability.
 */
public final class PresetScreen extends Screen {
    /**
     * Every translation key the screen uses is built from this prefix, for example KEY_PREFIX +
     * "title".
     */
    private static final String KEY_PREFIX = "screen.alayacore.presets.";

    private static final int WINDOW_WIDTH = 200;
    private static final int WINDOW_PADDING = 6;
    /**
     * 200 - 2 * 6 = 188 px for the inner text panel.
     */
    private static final int PANEL_WIDTH = WINDOW_WIDTH - 2 * WINDOW_PADDING;
    private static final int TEXT_PADDING = 4;
    private static final int LINE_SPACING = 1;
    private static final int MAX_VISIBLE_LINES = 12;
    private static final int SCREEN_MARGIN = 8;
    private static final int TITLE_GAP = 6;
    private static final int SCROLL_MARGIN = 2;
    private static final int SCROLL_GAP = 3;
    private static final int SETTINGS_INSET = 6;
    private static final int COG_TO_TITLE = 4;
    /** The height SettingSlider is built with. */
    private static final int SLIDER_HEIGHT = Button.DEFAULT_HEIGHT;
    private static final int SLIDER_GAP = 4;

    /**
     * -1 is opaque white in ARGB.
     */
    private static final int TITLE_COLOR = -1;
    private static final int HEADING_COLOR = -2186196;
    private static final int TEXT_COLOR = -2039584;
    private static final int LABEL_COLOR = -4934464;

    /**
     * One wrapped row of panel text with its colour; refreshDescription rebuilds the whole list at
     * once.
     */
    private record Line(FormattedCharSequence text, int color) {
    }

    /**
     * An ability's setting paired with that ability's id, which the value lookup and the payload
     * both need.
     */
    private record Setting(Identifier ability, AbilitySetting setting) {
    }

    /**
     * Cleared at each init, so after a rebuild, such as a resize, it holds only the new sliders.
     */
    private final List<SettingSlider> sliders = new ArrayList<>();
    private List<Line> lines = List.of();
    /**
     * Kept across a rebuild; init applies it again through showSettings.
     */
    private boolean settingsOpen;
    private boolean draggingThumb;
    /**
     * The index of the first visible line, from 0 to maxScroll().
     */
    private int scroll;
    private int left;
    private int top;
    private int visibleLines;
    /**
     * The opacity last written to the config, which saveOpacity compares against.
     */
    private float savedOpacity;
    private ScreenRectangle tab;
    private ScreenRectangle area;

    public PresetScreen() {
        super(Component.translatable(KEY_PREFIX + "title"));
    }

    @Override
    protected void init() {
        // The value when the screen opens counts as saved, so opening and closing without a change
        // writes nothing.
        savedOpacity = ClientConfig.presetHudOpacity();
        left = (width - WINDOW_WIDTH) / 2;
        // Margins, the title line and its gap, the window padding and the text padding. With a 9
        // px font this is 16 + 9 + 6 + 12 + 8 = 51 px.
        int fixedHeight = 2 * SCREEN_MARGIN + font.lineHeight + TITLE_GAP + 2 * WINDOW_PADDING + 2 * TEXT_PADDING;
        // At least one line on a very short screen; never taller than MAX_VISIBLE_LINES, longer
        // text scrolls.
        visibleLines = Math.clamp((height - fixedHeight) / lineStep(), 1, MAX_VISIBLE_LINES);
        // Centres the title and window together, but never lets them start above SCREEN_MARGIN.
        // Example: a 240 px tall screen with 12 lines gives a window of 12 + 8 + 120 = 140. (240 -
        // 9 - 6 - 140) / 2 = 42, so top = 42 + 15 = 57.
        top = Math.max(SCREEN_MARGIN, (height - font.lineHeight - TITLE_GAP - windowHeight()) / 2)
                + font.lineHeight + TITLE_GAP;
        // Runs after visibleLines is set, because wrapping needs font and the scroll clamp needs
        // maxScroll.
        refreshDescription();

        // The opacity slider comes first, then one slider per setting, in ability order.
        List<Setting> settings = new ArrayList<>();
        // An ability key missing from the ability registry adds no sliders. Without a servant,
        // only the opacity slider exists.
        for (ResourceKey<Ability> key : servant().map(Servant::abilities).orElse(List.of())) {
            Ability ability = AlayaRegistries.ABILITY.getValue(key);
            if (ability != null) {
                ability.settings().forEach(setting -> settings.add(new Setting(key.identifier(), setting)));
            }
        }
        int sliderStep = SLIDER_HEIGHT + SLIDER_GAP;
        // The insets, the cog row, and one slider step for the opacity slider plus one for each
        // setting.
        int contentHeight = 2 * SETTINGS_INSET + SideTabs.COG_SIZE + (1 + settings.size()) * sliderStep;
        tab = SideTabs.settingsTab(left, top, WINDOW_WIDTH);
        area = SideTabs.settingsArea(left, top, WINDOW_WIDTH, contentHeight, width, height, SCREEN_MARGIN);
        int sliderX = area.left() + SETTINGS_INSET;
        int sliderWidth = area.width() - 2 * SETTINGS_INSET;
        // The first slider sits one gap below the cog row; each later one sits a full sliderStep
        // lower.
        int y = area.top() + SETTINGS_INSET + SideTabs.COG_SIZE + SLIDER_GAP;
        sliders.clear();
        // addRenderableWidget returns the widget, so the same slider is both drawn and kept in
        // sliders for hiding.
        sliders.add(addRenderableWidget(OpacitySlider.create(sliderX, y, sliderWidth)));
        for (Setting entry : settings) {
            y += sliderStep;
            AbilitySetting setting = entry.setting();
            // The slider starts at the value the server synced back, or the default; each change
            // is sent as is, and the server clamps and snaps it again before storing.
            sliders.add(addRenderableWidget(new SettingSlider(
                    sliderX, y, sliderWidth,
                    setting.min(), setting.max(), setting.step(),
                    AbilitySettings.value(minecraft.player, entry.ability(), setting),
                    value -> setting.label(entry.ability(), value),
                    value -> ClientPlayNetworking.send(
                            new SetAbilitySettingPayload(entry.ability(), setting.id(), value)))));
        }
        // New widgets start out visible. This hides them again unless the settings were open
        // before the rebuild.
        showSettings(settingsOpen);
    }

    /**
     * Rebuilds the text: the abilities, then the shield rules read from the current
     * {@link AlayaConfig#shields()}, so new server values show at once.
     */
    public void refreshDescription() {
        List<Line> built = new ArrayList<>();
        heading(built, "abilities");
        Optional<Servant> servant = servant();
        // Exactly one placeholder line: no_servant when there is no servant, no_abilities when the
        // servant lists none.
        if (servant.isEmpty() || servant.get().abilities().isEmpty()) {
            text(built, Component.translatable(KEY_PREFIX + (servant.isEmpty() ? "no_servant" : "no_abilities")));
        }
        // Names come from the ids alone, so an ability missing from the registry is still listed
        // here.
        for (ResourceKey<Ability> key : servant.map(Servant::abilities).orElse(List.of())) {
            text(built, Ability.name(key.identifier()), LABEL_COLOR);
        }
        // An empty line separates the ability section from the shield section.
        built.add(new Line(FormattedCharSequence.EMPTY, TEXT_COLOR));
        heading(built, "shields");
        ShieldConfig shields = AlayaConfig.shields();
        // Whole numbers drop their ".0": a 1.0 upkeep reads "1", a 2.5 reach reads "2.5".
        text(built, Component.translatable(KEY_PREFIX + "shield.tap", Durations.text(shields.tapSeconds())));
        text(built, Component.translatable(KEY_PREFIX + "shield.hold", Numbers.shown(shields.holdUpkeepPerSecond())));
        text(built, Component.translatable(KEY_PREFIX + "shield.reach", Numbers.shown(shields.projectileReach())));
        lines = built;
        // New text may be shorter. For example, at scroll 8 with 12 lines visible, text rebuilt to
        // 15 lines moves scroll to 3.
        scroll = Math.clamp(scroll, 0, maxScroll());
    }

    private void heading(List<Line> into, String key) {
        text(into, Component.translatable(KEY_PREFIX + key).withStyle(ChatFormatting.BOLD), HEADING_COLOR);
    }

    private void text(List<Line> into, Component text) {
        text(into, text, TEXT_COLOR);
    }

    private void text(List<Line> into, Component text, int color) {
        // Wraps to textWidth(), so one text may become several rows, all in the same colour.
        for (FormattedCharSequence part : font.split(text, textWidth())) {
            into.add(new Line(part, color));
        }
    }

    private Optional<Servant> servant() {
        // With no player this is empty, and the screen then reads just as it does for a human.
        return minecraft.player == null ? Optional.empty() : AlayaServants.servant(minecraft.player);
    }

    private void showSettings(boolean open) {
        settingsOpen = open;
        // Every slider, opacity included, is shown or hidden together.
        sliders.forEach(slider -> slider.visible = open);
        // A hidden slider keeps no focus, so keys cannot move it.
        if (!open) {
            setFocused(null);
        }
    }

    /** Writes the client config once the opacity slider has moved it. */
    private void saveOpacity() {
        // An exact float comparison, so only a slider that actually moved causes a write.
        if (ClientConfig.presetHudOpacity() != savedOpacity) {
            savedOpacity = ClientConfig.presetHudOpacity();
            ClientConfig.save();
        }
    }

    private int lineStep() {
        return font.lineHeight + LINE_SPACING;
    }

    /**
     * With 12 lines of 10 px the panel is 128 px and the window 140 px.
     */
    private int windowHeight() {
        return 2 * WINDOW_PADDING + panelHeight();
    }

    private int panelHeight() {
        return 2 * TEXT_PADDING + visibleLines * lineStep();
    }

    private static int textWidth() {
        // Room is always kept for the bar: 188 - 2 - 6 - 3 - 4 = 173 px of text.
        return PANEL_WIDTH - SCROLL_MARGIN - ScrollBar.WIDTH - SCROLL_GAP - TEXT_PADDING;
    }

    private int scrollbarX() {
        return left + WINDOW_PADDING + PANEL_WIDTH - SCROLL_MARGIN - ScrollBar.WIDTH;
    }

    private int maxScroll() {
        // 0 when every line fits, which also hides the bar and stops its clicks.
        return Math.max(0, lines.size() - visibleLines);
    }

    private int scrollAt(double mouseY) {
        // The track starts SCROLL_MARGIN inside the panel and is that margin shorter at each end;
        // ScrollBar turns a y inside it into a first-line index.
        return ScrollBar.scrollAt(mouseY, top + WINDOW_PADDING + SCROLL_MARGIN, panelHeight() - 2 * SCROLL_MARGIN,
                visibleLines, lines.size());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // The open settings area covers the tab it grew from.
        if (settingsOpen) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, GuiSprites.PANEL, area.left(), area.top(), area.width(), area.height());
        } else {
            SideTabs.extractSettingsTab(graphics, tab, minecraft.getWindow().getGuiScale());
        }
        // The window is drawn after the settings area or tab, so it lies on top wherever they
        // overlap.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, GuiSprites.PANEL, left, top, WINDOW_WIDTH, windowHeight());
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, GuiSprites.INSET,
                left + WINDOW_PADDING, top + WINDOW_PADDING, PANEL_WIDTH, panelHeight());
        // The bar is drawn only when there is something to scroll.
        if (maxScroll() > 0) {
            ScrollBar.extract(graphics, scrollbarX(), top + WINDOW_PADDING + SCROLL_MARGIN,
                    panelHeight() - 2 * SCROLL_MARGIN, visibleLines, lines.size(), scroll);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Centred across the whole screen, in the TITLE_GAP space just above the window.
        graphics.centeredText(font, title, width / 2, top - TITLE_GAP - font.lineHeight, TITLE_COLOR);
        // Draws at most visibleLines rows starting at scroll, stopping early when the lines run
        // out.
        for (int row = 0; row < visibleLines && scroll + row < lines.size(); row++) {
            Line line = lines.get(scroll + row);
            int inset = WINDOW_PADDING + TEXT_PADDING;
            graphics.text(font, line.text(), left + inset, top + inset + row * lineStep(), line.color(), false);
        }
        if (settingsOpen) {
            SideTabs.extractSettingsTitle(graphics, font, area, SETTINGS_INSET, COG_TO_TITLE,
                    Component.translatable(KEY_PREFIX + "settings"), TITLE_COLOR);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The bar's hit box is its drawn track; a hidden bar takes no clicks.
        int trackTop = top + WINDOW_PADDING + SCROLL_MARGIN;
        // Button 0 is the left button.
        if (event.button() == 0 && maxScroll() > 0 && event.x() >= scrollbarX() && event.x() < scrollbarX() + ScrollBar.WIDTH
                && event.y() >= trackTop && event.y() < trackTop + panelHeight() - 2 * SCROLL_MARGIN) {
            // Dragging starts here; the scroll also jumps straight to the clicked point.
            draggingThumb = true;
            scroll = scrollAt(event.y());
            return true;
        }
        // The tab opens the settings; a click on the open area's cog row closes them again.
        boolean onTitleRow = settingsOpen && area.containsPoint(event.x(), event.y())
                && event.y() < area.top() + SETTINGS_INSET + SideTabs.COG_SIZE;
        // While the settings are open the tab lies under the area, so the tab counts only while
        // they are closed.
        if (event.button() == 0 && (onTitleRow || !settingsOpen && tab.containsPoint(event.x(), event.y()))) {
            showSettings(!settingsOpen);
            return true;
        }
        // Other clicks go to the widgets; a slider click may have changed the opacity, hence the
        // save that follows.
        boolean handled = super.mouseClicked(event, doubleClick);
        saveOpacity();
        return handled;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Once the thumb is grabbed, every drag moves the scroll, even outside the track, until
        // any button is released.
        if (draggingThumb) {
            scroll = scrollAt(event.y());
            return true;
        }
        boolean handled = super.mouseDragged(event, dragX, dragY);
        saveOpacity();
        return handled;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Cleared on any release, whichever button it was.
        draggingThumb = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int panelX = left + WINDOW_PADDING;
        int panelY = top + WINDOW_PADDING;
        // The wheel scrolls only over the text panel; elsewhere it goes to the widgets.
        if (scrollY != 0.0 && mouseX >= panelX && mouseX < panelX + PANEL_WIDTH
                && mouseY >= panelY && mouseY < panelY + panelHeight()) {
            // ScrollBar decides how many lines one wheel step moves; the clamp keeps scroll in
            // range.
            scroll = Math.clamp(scroll + ScrollBar.wheelLines(scrollY), 0, maxScroll());
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // A focused slider can be moved by keys, so the opacity is checked after them too.
        boolean handled = super.keyPressed(event);
        saveOpacity();
        return handled;
    }

    @Override
    public void removed() {
        // Closing saves too, whichever way the screen goes.
        saveOpacity();
        // Runs on every close, so a change not yet saved is written before the screen goes.
        super.removed();
    }
}
