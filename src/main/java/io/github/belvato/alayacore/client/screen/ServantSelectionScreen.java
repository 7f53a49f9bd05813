/*
 * Builds and runs a paged screen where the player chooses to stay human, take a random servant or
 * take a specific servant, with contents pages listing the servant classes in front of those
 * choices. Entries are rebuilt on every init from the server-sent options, the level's owner
 * attachment and the servant registries. Contents pages sit first in the entry list, so each
 * contents link stores an entry index offset by the page count. The window height follows the
 * tallest entry, capped by the screen, and the shown entry is wrapped into lines that scroll
 * inside the text panel. Arrows, the wheel, arrow keys and links all go through show, while the
 * choose button and onClose send the result to the server.
 */
package io.github.belvato.alayacore.client.screen;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.ability.Ability;
import io.github.belvato.alayacore.api.AlayaRegistries;
import io.github.belvato.alayacore.client.hud.StripTexture;
import io.github.belvato.alayacore.network.ChooseServantPayload;
import io.github.belvato.alayacore.network.OpenServantSelectionPayload;
import io.github.belvato.alayacore.servant.Servant;
import io.github.belvato.alayacore.servant.ServantClass;
import io.github.belvato.alayacore.servant.ServantClasses;
import io.github.belvato.alayacore.servant.ServantDefinitions;
import io.github.belvato.alayacore.servant.ServantRules;
import io.github.belvato.alayacore.servant.ServantStats;
import io.github.belvato.alayacore.servant.ServantStorage;
import io.github.belvato.alayacore.util.Numbers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.ToDoubleFunction;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public final class ServantSelectionScreen extends Screen {
    private static final Identifier HEADER = AlayaCore.id("servant_select/header");
    private static final Identifier BADGE = AlayaCore.id("servant_select/badge");
    private static final Identifier TEXT_PANEL = AlayaCore.id("servant_select/text_panel");
    private static final Identifier ARROW_LEFT = AlayaCore.id("servant_select/arrow_left");
    private static final Identifier ARROW_LEFT_HIGHLIGHTED = AlayaCore.id("servant_select/arrow_left_highlighted");
    private static final Identifier ARROW_RIGHT = AlayaCore.id("servant_select/arrow_right");
    private static final Identifier ARROW_RIGHT_HIGHLIGHTED = AlayaCore.id("servant_select/arrow_right_highlighted");

    /**
     * UNKNOWN_ICON stands in for the random entry and for any servant whose class icon resource is
     * missing; ALL_ICON marks contents pages.
     */
    private static final Identifier UNKNOWN_ICON = ServantClass.icon(AlayaCore.id("unknown"));
    private static final Identifier ALL_ICON = ServantClass.icon(AlayaCore.id("all"));

    private static final String KEY_PREFIX = "screen.alayacore.servant_selection.";

    private static final int WINDOW_WIDTH = 176;
    public static final int WINDOW_PADDING = 6;
    private static final int TITLE_GAP = 6;
    public static final int BUTTON_GAP = 6;
    private static final int CONTENTS_BUTTON_WIDTH = 60;
    private static final int BUTTONS_SPACING = 4;
    private static final int SCREEN_MARGIN = 8;

    public static final int LINE_SPACING = 1;
    public static final int HEADER_HEIGHT = 30;
    public static final int HEADER_GAP = 4;
    private static final int HEADER_BORDER = 3;
    private static final int BADGE_SIZE = 24;
    private static final StripTexture ICON = new StripTexture(16);
    /**
     * Half of the difference between badge and icon size, which centers the icon sprite inside the
     * 24-pixel badge.
     */
    private static final int ICON_OFFSET = (BADGE_SIZE - ICON.size()) / 2;
    private static final int HEADER_TEXT_GAP = 6;
    private static final int HEADER_MAX_LINES = 2;
    /**
     * Floor for the panel's row count before the screen-height cap, since sizeWindow starts its
     * tallest-entry count here.
     */
    private static final int MIN_VISIBLE_LINES = 6;
    public static final int PANEL_BORDER = 1;
    public static final int TEXT_PADDING = 4;
    private static final int SCROLL_MARGIN = 2;
    private static final int SCROLL_GAP = 3;
    private static final int VALUE_GAP = 6;
    private static final int ARROW_WIDTH = 16;
    public static final int ARROW_HEIGHT = 28;
    private static final int ARROW_GAP = 6;

    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int HEADER_COLOR = 0xFF2E1806;
    private static final int CLASS_COLOR = 0xFFFFE996;
    private static final int TEXT_COLOR = 0xFFE0E0E0;
    private static final int HEADING_COLOR = 0xFFDEA42C;
    private static final int LABEL_COLOR = 0xFFB4B4C0;
    private static final int VALUE_COLOR = 0xFFFFFFFF;
    private static final int WARNING_COLOR = 0xFFFF6B6B;
    private static final int HOVER_COLOR = 0x30FFFFFF;
    private static final int HOVER_MARGIN = 2;

    /**
     * Marks a line or class that links to no entry; lines with it get no hover highlight and
     * ignore clicks.
     */
    private static final int NO_TARGET = -1;
    /**
     * FIRST_ENTRY indexes the whole list, so it is the first contents page, while HUMAN_ENTRY and
     * RANDOM_ENTRY are offsets into the body that follows the contents pages.
     */
    private static final int FIRST_ENTRY = 0;
    private static final int HUMAN_ENTRY = 0;
    private static final int RANDOM_ENTRY = 1;
    /**
     * The number of fixed contents lines, human and random, that come before one line per class.
     */
    private static final int CHOICES = 2;

    /**
     * One stat row: value reads a number from stats, and a non-null format is a translation key
     * suffix that wraps the number, for example into a bonus form.
     */
    private record Stat(String key, ToDoubleFunction<ServantStats> value, @Nullable String format) {
    }

    /**
     * Row order on each servant page follows this list.
     */
    private static final List<Stat> STATS = List.of(
            new Stat("max_hp", ServantStats::maxHp, null),
            new Stat("attack", ServantStats::attack, "bonus"),
            new Stat("armor", ServantStats::armor, null),
            new Stat("toughness", ServantStats::toughness, null),
            new Stat("speed", ServantStats::speedPercent, "bonus_percent"),
            new Stat("knockback_resistance", ServantStats::knockbackResistance, null)
    );

    private final OpenServantSelectionPayload options;
    /**
     * A logical paragraph before wrapping; a non-null value is right-aligned on the last wrapped
     * row, and target is the entry index a click opens.
     */
    private record Block(Component label, @Nullable Component value, int color, int target) {
        static Block text(Component text, int color) {
            return new Block(text, null, color, NO_TARGET);
        }

        static Block row(Component label, @Nullable Component value, int color) {
            return new Block(label, value, color, NO_TARGET);
        }

        static Block heading(String key) {
            return text(Component.translatable(KEY_PREFIX + key)
                            .withStyle(ChatFormatting.BOLD), HEADING_COLOR);
        }

        static Block blank() {
            return text(Component.empty(), TEXT_COLOR);
        }
    }

    /**
     * One wrapped row as drawn, carrying its block's color, value and target.
     */
    private record Line(FormattedCharSequence label, @Nullable Component value, int color, int target) {
    }

    /**
     * One page of the screen; a null icon makes the header draw item instead, and contents pages
     * have null kind and servant and are never choosable.
     */
    private record Entry(
            Component name,
            @Nullable Identifier icon,
            ItemStack item,
            List<Block> blocks,
            ChooseServantPayload.@Nullable Kind kind,
            @Nullable Identifier servant,
            boolean choosable
    ) {
    }

    /**
     * firstServant is the index within the body list of the class's first servant, or NO_TARGET
     * when no selectable servant has this class.
     */
    private record ClassLine(Identifier classId, int firstServant) {
    }

    /**
     * Contents pages followed by the human entry, the random entry and the servants grouped by
     * class.
     */
    private final List<Entry> entries = new ArrayList<>();
    /**
     * The current entry laid out into rows; scroll is the index of the first row shown.
     */
    private List<Line> lines = List.of();
    private List<FormattedCharSequence> headerName = List.of();
    private int index;
    private int scroll;
    /**
     * Set only by a left click on the scrollbar while content overflows, and cleared on release or
     * on any show.
     */
    private boolean draggingThumb;
    /**
     * Top-left corner of the window; top is below the title, which is drawn above it.
     */
    private int left;
    private int top;
    /**
     * Rows the text panel shows, at least 1, set by sizeWindow and used for both panel height and
     * contents paging.
     */
    private int visibleLines;
    private int contentsPages;

    private Button choose;
    private Button contents;

    public ServantSelectionScreen(OpenServantSelectionPayload options) {
        super(Component.translatable(KEY_PREFIX + "title"));
        this.options = options;
    }

    /**
     * Runs on open and again on resize, rebuilding entries because visibleLines and the contents
     * page count depend on the screen height.
     */
    @Override
    protected void init() {
        left = (width - WINDOW_WIDTH) / 2;

        // An empty list means this is the first init, so the screen starts on the first contents
        // page instead of remapping a previous index.
        boolean first = entries.isEmpty();
        int pagesBefore = contentsPages;
        // Must run before the remap below because it sets the new contentsPages. Example: with 2
        // pages before and 1 after, body index 5 becomes 5 - 2 + 1 = 4, the same servant; contents
        // page 1 clamps to page 0.
        buildEntries();
        // Keep the same entry selected when the number of contents pages changes.
        index = first ? FIRST_ENTRY
                : index >= pagesBefore ? index - pagesBefore + contentsPages
                : Math.min(index, contentsPages - 1);

        // Both arrows are centered vertically on the window, outside its left and right edges.
        int arrowY = top + (windowHeight() - ARROW_HEIGHT) / 2;
        addRenderableWidget(new ArrowButton(
                left - ARROW_GAP - ARROW_WIDTH, arrowY, -1, ARROW_LEFT, ARROW_LEFT_HIGHLIGHTED));
        addRenderableWidget(new ArrowButton(
                left + WINDOW_WIDTH + ARROW_GAP, arrowY, 1, ARROW_RIGHT, ARROW_RIGHT_HIGHLIGHTED));

        int buttonsY = top + windowHeight() + BUTTON_GAP;
        // The contents button takes a fixed width at the left and choose fills the rest of the
        // window width after the spacing.
        int chooseX = left + CONTENTS_BUTTON_WIDTH + BUTTONS_SPACING;
        contents = addRenderableWidget(Button.builder(
                        Component.translatable(KEY_PREFIX + "contents"), b -> show(FIRST_ENTRY, 0))
                .bounds(left, buttonsY, CONTENTS_BUTTON_WIDTH, Button.DEFAULT_HEIGHT).build());
        choose = addRenderableWidget(Button.builder(
                        Component.translatable(KEY_PREFIX + "choose"), b -> choose())
                .bounds(chooseX, buttonsY,
                        left + WINDOW_WIDTH - chooseX, Button.DEFAULT_HEIGHT).build());

        // Called last because show sets the active state of the two buttons created just above.
        show(index, scroll);
    }

    private void buildEntries() {
        // Maps player UUIDs to the servant each owns; an absent attachment counts as no owners.
        Map<UUID, Identifier> owners = minecraft.level.globalAttachments()
                .getAttachedOrElse(ServantStorage.OWNERS, Map.of());
        Map<Identifier, Servant> selectable = ServantDefinitions.selectable(minecraft.level.registryAccess());
        // Servants still open to this player, which decides the taken marks and whether random is
        // choosable.
        List<Identifier> free = ServantRules.free(
                selectable.keySet(), owners, minecraft.player.getUUID(), options.allowDuplicates());

        List<Entry> body = new ArrayList<>();
        body.add(new Entry(
                Component.translatable(KEY_PREFIX + "human.title").withStyle(ChatFormatting.BOLD),
                null,
                new ItemStack(Items.PLAYER_HEAD),
                List.of(Block.text(Component.translatable(KEY_PREFIX + "human.description"), TEXT_COLOR)),
                ChooseServantPayload.Kind.HUMAN,
                null,
                true));

        List<Block> random = new ArrayList<>();
        random.add(Block.text(Component.translatable(KEY_PREFIX
                + (options.forceRandom() ? "force_random" : "random.description")), TEXT_COLOR));
        // With nothing free, the random entry gets a warning and is made unchoosable below.
        if (free.isEmpty()) {
            random.add(Block.blank());
            random.add(Block.text(Component.translatable(KEY_PREFIX + "all_taken"), WARNING_COLOR));
        }
        body.add(new Entry(
                Component.translatable(KEY_PREFIX + "random.title").withStyle(ChatFormatting.BOLD),
                UNKNOWN_ICON,
                ItemStack.EMPTY,
                random,
                ChooseServantPayload.Kind.RANDOM,
                null,
                !free.isEmpty()));

        List<ClassLine> classes = new ArrayList<>();
        // A forced random choice leaves out all servant pages and class lines, so contents list
        // only human and random.
        if (!options.forceRandom()) {
            for (Identifier classId : ServantClasses.ordered(minecraft.level.registryAccess()).keySet()) {
                int first = NO_TARGET;
                for (Map.Entry<Identifier, Servant> candidate : selectable.entrySet()) {
                    Servant servant = candidate.getValue();
                    if (servant.servantClass().identifier().equals(classId)) {
                        // Remembers only the first body index for the class, since that is where
                        // its contents link jumps.
                        first = first == NO_TARGET ? body.size() : first;
                        body.add(servantEntry(candidate.getKey(), servant, classId, free));
                    }
                }
                classes.add(new ClassLine(classId, first));
            }
        }

        // Measures only the body entries, because contents lines are cut to one row each and
        // sizeWindow must set visibleLines before the paging below.
        sizeWindow(body);

        int lineCount = CHOICES + classes.size();
        contentsPages = Math.ceilDiv(lineCount, visibleLines);

        List<Block> lines = new ArrayList<>();
        lines.add(contentsLink(
                Component.translatable(KEY_PREFIX + "human.title"), contentsPages + HUMAN_ENTRY));
        lines.add(contentsLink(
                Component.translatable(KEY_PREFIX + "random.title"), contentsPages + RANDOM_ENTRY));
        // Classes with no servant show a grey coming-soon value and no link instead of a target.
        for (ClassLine line : classes) {
            Component name = ServantClass.name(line.classId());
            lines.add(line.firstServant() == NO_TARGET
                    ? Block.row(name,
                            Component.translatable(KEY_PREFIX + "coming_soon").withColor(LABEL_COLOR), LABEL_COLOR)
                    : contentsLink(name, contentsPages + line.firstServant()));
        }

        entries.clear();
        for (int page = 0; page < contentsPages; page++) {
            // The last page takes only the remaining lines, so its end is capped at lineCount.
            List<Block> pageLines =
                    lines.subList(page * visibleLines, Math.min(lineCount, (page + 1) * visibleLines));
            entries.add(new Entry(
                    contentsName(page), ALL_ICON, ItemStack.EMPTY, pageLines, null, null, false));
        }
        entries.addAll(body);
    }

    /**
     * Cuts the label to the text width and keeps only its plain string, so a link always fits one
     * row and loses any style.
     */
    private Block contentsLink(Component label, int target) {
        return new Block(Component.literal(font.substrByWidth(label, textWidth()).getString()),
                null, TEXT_COLOR, target);
    }

    /**
     * The page counter goes on its own non-bold second line only when there is more than one page.
     */
    private Component contentsName(int page) {
        MutableComponent name = Component.translatable(KEY_PREFIX + "contents.title").withStyle(ChatFormatting.BOLD);
        if (contentsPages > 1) {
            name.append(Component.literal("\n").append(Component.translatable(
                            KEY_PREFIX + "contents.page", page + 1, contentsPages)
                    ).withStyle(Style.EMPTY.withBold(false)));
        }
        return name;
    }

    /**
     * Builds a servant page: class name, optional title, then stats and abilities sections, each
     * preceded by a blank row and a heading.
     */
    private Entry servantEntry(Identifier id, Servant servant, Identifier classId, List<Identifier> free) {
        boolean isFree = free.contains(id);
        MutableComponent name = Servant.name(id).copy().withStyle(ChatFormatting.BOLD);
        // A taken servant keeps its page but gets a dark red suffix, and isFree also disables
        // choosing it.
        if (!isFree) {
            name.append(Component.literal(" ")
                    .append(Component.translatable(KEY_PREFIX + "taken"))
                            .withStyle(Style.EMPTY.withColor(ChatFormatting.DARK_RED).withBold(false)));
        }

        List<Block> blocks = new ArrayList<>();
        blocks.add(Block.text(ServantClass.name(classId), CLASS_COLOR));
        Component title = Servant.title(id);
        // Servants whose title resolves to empty text get no title row.
        if (!title.getString().isEmpty()) {
            blocks.add(Block.text(title, TEXT_COLOR));
        }

        // The stats section appears only when the server sent stats for this class.
        ServantStats real = options.realStats().get(classId);
        if (real != null) {
            blocks.add(Block.blank());
            blocks.add(Block.heading("stats"));
            for (Stat stat : STATS) {
                blocks.add(Block.row(statLabel(stat), statValue(stat, real), LABEL_COLOR));
            }
        }

        List<ResourceKey<Ability>> abilities = servant.abilities();
        if (!abilities.isEmpty()) {
            blocks.add(Block.blank());
            blocks.add(Block.heading("abilities"));
            for (ResourceKey<Ability> key : abilities) {
                Ability ability = AlayaRegistries.ABILITY.getValue(key);
                // A rank label from the server wins; otherwise the registered ability's own label
                // is used, and with neither the row shows no value.
                String rank = options.rankLabels().getOrDefault(
                        key.identifier(), ability == null ? null : ability.rankLabel());
                blocks.add(Block.row(Ability.name(key.identifier()),
                        rank == null ? null : Component.literal(rank), LABEL_COLOR));
            }
        }

        Identifier classIcon = ServantClass.icon(classId);
        // Falls back to the unknown icon when the class has no icon resource loaded.
        boolean hasIcon = minecraft.getResourceManager().getResource(classIcon).isPresent();
        return new Entry(name, hasIcon ? classIcon : UNKNOWN_ICON, ItemStack.EMPTY, blocks,
                ChooseServantPayload.Kind.SERVANT, id, isFree);
    }

    /**
     * Shows the span from the demi stats to the class stats, or a single number when both print
     * the same. Example: 20 and 40 give 20–40, 40 and 40 give 40.
     */
    private Component statValue(Stat stat, ServantStats real) {
        String demi = Numbers.plain(stat.value().applyAsDouble(options.demi()));
        String end = Numbers.plain(stat.value().applyAsDouble(real));
        String range = demi.equals(end) ? end : demi + "\u2013" + end;
        Component value = formattedStat(stat, range);
        // If label, gap and range would overflow the text width, only the class value is shown.
        return font.width(statLabel(stat)) + VALUE_GAP + font.width(value) <= textWidth() ? value : formattedStat(stat, end);
    }

    private static Component statLabel(Stat stat) {
        return Component.translatable(KEY_PREFIX + "stat." + stat.key());
    }

    /**
     * A null format prints the number as-is; otherwise it becomes the argument of the named
     * translation.
     */
    private static Component formattedStat(Stat stat, String value) {
        return stat.format() == null ? Component.literal(value)
                : Component.translatable(KEY_PREFIX + stat.format(), value);
    }

    /**
     * Sets visibleLines to the tallest entry's row count, at least MIN_VISIBLE_LINES, but no more
     * than the screen can hold, then centers title, window and buttons vertically.
     */
    private void sizeWindow(List<Entry> sized) {
        int tallest = MIN_VISIBLE_LINES;
        for (Entry entry : sized) {
            tallest = Math.max(tallest, layout(entry.blocks()).size());
        }

        // Every vertical pixel outside the text rows: margins, title, padding, header, panel
        // border and text padding, and the button row.
        int fixedHeight = 2 * SCREEN_MARGIN + font.lineHeight + TITLE_GAP
                + 2 * WINDOW_PADDING + HEADER_HEIGHT + HEADER_GAP
                + 2 * TEXT_PADDING + 2 * PANEL_BORDER + BUTTON_GAP + Button.DEFAULT_HEIGHT;
        // At least one row, even on a screen too short for the fixed parts.
        int availableLines = Math.max(1, (height - fixedHeight) / lineStep());
        visibleLines = Math.min(availableLines, tallest);

        int total = font.lineHeight + TITLE_GAP + windowHeight()
                + BUTTON_GAP + Button.DEFAULT_HEIGHT;
        // Centers the whole block, but never closer than SCREEN_MARGIN to the top on short
        // screens.
        int blockTop = Math.max(SCREEN_MARGIN, (height - total) / 2);
        top = blockTop + font.lineHeight + TITLE_GAP;
    }

    /**
     * Switches to an entry and redoes everything tied to it; callers pass 0 to start at the top,
     * init passes the old scroll to keep the position on resize.
     */
    private void show(int index, int scroll) {
        this.index = index;
        Entry entry = entries.get(index);
        lines = layout(entry.blocks());
        // Wraps the name between the name's start and the header's inner right edge;
        // extractRenderState draws at most two of these rows.
        headerName = font.split(entry.name(), panelX() + panelWidth() - HEADER_BORDER - HEADER_TEXT_GAP - headerNameX());
        draggingThumb = false;
        // Clamping comes after the new layout because maxScroll depends on the new line count.
        this.scroll = Math.clamp(scroll, 0, maxScroll());

        choose.active = entry.choosable();
        // Disabled only on the first contents page, so it still works from later contents pages.
        contents.active = index != FIRST_ENTRY;
    }

    /**
     * Turns blocks into rows; a block with a value wraps its label into the width left beside the
     * value and places the value on the label's last row.
     */
    private List<Line> layout(List<Block> blocks) {
        List<Line> result = new ArrayList<>();
        for (Block block : blocks) {
            if (block.value() != null) {
                // Keeps the label width at least 6 even when a wide value leaves less room.
                int labelWidth = Math.max(6, textWidth() - font.width(block.value()) - VALUE_GAP);
                List<FormattedCharSequence> label = font.split(block.label(), labelWidth);
                for (int i = 0; i < label.size(); i++) {
                    result.add(new Line(label.get(i), i == label.size() - 1 ? block.value() : null,
                            block.color(), block.target()));
                }
            } else {
                List<FormattedCharSequence> wrapped = font.split(block.label(), textWidth());
                // An empty label, such as Block.blank, still takes one row here, which gives the
                // blank spacer rows between sections.
                if (wrapped.isEmpty()) {
                    result.add(new Line(FormattedCharSequence.EMPTY, null, block.color(), block.target()));
                }
                for (FormattedCharSequence part : wrapped) {
                    result.add(new Line(part, null, block.color(), block.target()));
                }
            }
        }
        return result;
    }

    /**
     * Returns the row under the pointer, or null outside the text rows, such as in the padding or
     * past the last line.
     */
    private @Nullable Line lineAt(double x, double y) {
        if (!overPanel(x, y)) {
            return null;
        }
        // The cast truncates toward zero, so a point just above the text gives row 0; the y check
        // below rejects it.
        int row = (int) ((y - textY()) / lineStep());
        int line = scroll + row;
        return y >= textY() && row < visibleLines && line < lines.size() ? lines.get(line) : null;
    }

    /**
     * Zero when all rows fit, which also hides the scrollbar and stops thumb drags.
     */
    private int maxScroll() {
        return Math.max(0, lines.size() - visibleLines);
    }

    /**
     * Wraps around both ends: index 0 with step -1 goes to the last entry.
     */
    private void go(int step) {
        show(Math.floorMod(index + step, entries.size()), 0);
    }

    /**
     * Sends the entry's kind and its servant id, empty for human and random, then closes through
     * setScreen instead of onClose, so no CANCEL payload is sent on this path.
     */
    private void choose() {
        Entry entry = entries.get(index);
        ClientPlayNetworking.send(new ChooseServantPayload(entry.kind(), Optional.ofNullable(entry.servant())));
        minecraft.setScreen(null);
    }

    /**
     * Window height grows with visibleLines, which sizeWindow must set first.
     */
    private int windowHeight() {
        return 2 * WINDOW_PADDING + HEADER_HEIGHT + HEADER_GAP + panelHeight();
    }

    private static int panelWidth() {
        return WINDOW_WIDTH - 2 * WINDOW_PADDING;
    }

    private int panelHeight() {
        return 2 * TEXT_PADDING + 2 * PANEL_BORDER + visibleLines * lineStep();
    }

    private int lineStep() {
        return font.lineHeight + LINE_SPACING;
    }

    private int panelX() {
        return left + WINDOW_PADDING;
    }

    private int panelY() {
        return top + WINDOW_PADDING + HEADER_HEIGHT + HEADER_GAP;
    }

    private int textX() {
        return panelX() + PANEL_BORDER + TEXT_PADDING;
    }

    private int textY() {
        return panelY() + PANEL_BORDER + TEXT_PADDING;
    }

    private static int textWidth() {
        return scrollbarOffset() - SCROLL_GAP - PANEL_BORDER - TEXT_PADDING;
    }

    private static int scrollbarOffset() {
        // The scrollbar width is matched by the hit test in overScrollbar. With a 176-wide
        // window the panel is 164 wide, the bar starts at 155 and text is 147 wide.
        return panelWidth() - PANEL_BORDER - SCROLL_MARGIN - ScrollBar.WIDTH;
    }

    private int scrollbarX() {
        return panelX() + scrollbarOffset();
    }

    private int scrollbarY() {
        return panelY() + PANEL_BORDER + SCROLL_MARGIN;
    }

    /**
     * The track spans the panel height minus border and margin at top and bottom.
     */
    private int scrollbarHeight() {
        return panelHeight() - 2 * SCROLL_MARGIN - 2 * PANEL_BORDER;
    }

    private boolean overPanel(double x, double y) {
        return x >= panelX() && x < panelX() + panelWidth()
                && y >= panelY() && y < panelY() + panelHeight();
    }

    /**
     * Uses the same width as scrollbarOffset, so the hit area lines up with the drawn bar.
     */
    private boolean overScrollbar(double x, double y) {
        return x >= scrollbarX() && x < scrollbarX() + ScrollBar.WIDTH
                && y >= scrollbarY() && y < scrollbarY() + scrollbarHeight();
    }

    /**
     * Sets scroll straight from the pointer position, through the shared ScrollBar helper, instead
     * of from a drag delta.
     */
    private void dragThumbTo(double y) {
        scroll = ScrollBar.scrollAt(y, scrollbarY(), scrollbarHeight(), visibleLines, lines.size());
    }

    /**
     * Draws the window frame, header strip, icon badge and text panel, with a scrollbar only when
     * the content overflows.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, GuiSprites.PANEL, left, top, WINDOW_WIDTH, windowHeight());
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HEADER, panelX(), top + WINDOW_PADDING, panelWidth(), HEADER_HEIGHT);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BADGE, badgeX(), badgeY(), BADGE_SIZE, BADGE_SIZE);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, TEXT_PANEL, panelX(), panelY(), panelWidth(), panelHeight());
        if (maxScroll() > 0) {
            ScrollBar.extract(graphics, scrollbarX(), scrollbarY(), scrollbarHeight(),
                    visibleLines, lines.size(), scroll);
        }
    }

    private int badgeX() {
        return panelX() + HEADER_BORDER;
    }

    private int badgeY() {
        return top + WINDOW_PADDING + HEADER_BORDER;
    }

    private int headerNameX() {
        return badgeX() + BADGE_SIZE + HEADER_TEXT_GAP;
    }

    /**
     * Draws the title above the window, the entry icon and name in the header, then the visible
     * rows with values right-aligned.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        Entry entry = entries.get(index);
        graphics.centeredText(font, title, width / 2, top - TITLE_GAP - font.lineHeight, TITLE_COLOR);

        int iconX = badgeX() + ICON_OFFSET;
        int iconY = badgeY() + ICON_OFFSET;
        // Entries with an icon draw it from the strip texture at the GUI scale; the human entry,
        // with no icon, draws its player head item.
        if (entry.icon() != null) {
            ICON.blit(graphics, entry.icon(), iconX, iconY, minecraft.getWindow().getGuiScale());
        } else {
            graphics.item(entry.item(), iconX, iconY);
        }

        // Centers up to two name lines in the header; with a line height of 9 and two lines the
        // name starts 6 pixels below the header top.
        int nameLines = Math.min(HEADER_MAX_LINES, headerName.size());
        int nameY = top + WINDOW_PADDING
                + (HEADER_HEIGHT - nameLines * font.lineHeight) / 2;
        for (int nameLine = 0; nameLine < nameLines; nameLine++) {
            graphics.text(font, headerName.get(nameLine), headerNameX(), nameY + nameLine * font.lineHeight, HEADER_COLOR, false);
        }

        int textRight = textX() + textWidth();
        Line hovered = lineAt(mouseX, mouseY);
        for (int row = 0; row < visibleLines && scroll + row < lines.size(); row++) {
            Line line = lines.get(scroll + row);
            int y = textY() + row * lineStep();
            // Only link rows highlight on hover, covering the text width plus a small margin on
            // each side.
            if (line == hovered && line.target() != NO_TARGET) {
                graphics.fill(textX() - HOVER_MARGIN, y - 1,
                        textRight + HOVER_MARGIN, y + font.lineHeight, HOVER_COLOR);
            }
            graphics.text(font, line.label(), textX(), y, line.color(), false);
            if (line.value() != null) {
                graphics.text(font, line.value(),
                        textRight - font.width(line.value()), y, VALUE_COLOR, false);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A left click on the scrollbar starts a thumb drag and jumps the thumb there before links
        // or widgets get the click.
        if (event.button() == 0 && maxScroll() > 0 && overScrollbar(event.x(), event.y())) {
            draggingThumb = true;
            dragThumbTo(event.y());
            return true;
        }
        // Only left clicks follow links; any other click goes on to the widgets.
        Line clicked = event.button() == 0 ? lineAt(event.x(), event.y()) : null;
        if (clicked != null && clicked.target() != NO_TARGET) {
            show(clicked.target(), 0);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (draggingThumb) {
            dragThumbTo(event.y());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        draggingThumb = false;
        return super.mouseReleased(event);
    }

    /**
     * Vertical wheel over the text panel scrolls its rows; anywhere else it moves between entries.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Horizontal-only scrolling is passed on unchanged.
        if (scrollY == 0.0) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        if (overPanel(mouseX, mouseY)) {
            scroll = Math.clamp(scroll + ScrollBar.wheelLines(scrollY), 0, maxScroll());
        } else {
            // Wheel down, a negative value, goes to the next entry.
            go(scrollY < 0.0 ? 1 : -1);
        }
        return true;
    }

    /**
     * Left and right arrows page through entries; every other key, including Esc, keeps the
     * default handling.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != GLFW.GLFW_KEY_LEFT && event.key() != GLFW.GLFW_KEY_RIGHT) {
            return super.keyPressed(event);
        }
        go(event.key() == GLFW.GLFW_KEY_LEFT ? -1 : 1);
        return true;
    }

    /**
     * When the options mark the screen not closable, Esc leaves it open and onClose is not reached
     * by that key.
     */
    @Override
    public boolean shouldCloseOnEsc() {
        return options.closable();
    }

    /**
     * Tells the server that no choice was made before the screen closes.
     */
    @Override
    public void onClose() {
        ClientPlayNetworking.send(new ChooseServantPayload(ChooseServantPayload.Kind.CANCEL, Optional.empty()));
        super.onClose();
    }

    /**
     * Arrow widget drawn only with sprites, whose press moves by its step through the screen's go.
     */
    private final class ArrowButton extends AbstractButton {
        /**
         * -1 for the left arrow and 1 for the right, which also picks the previous or next
         * narration label.
         */
        private final int step;
        private final Identifier sprite;
        private final Identifier highlighted;

        private ArrowButton(int x, int y, int step, Identifier sprite, Identifier highlighted) {
            super(x, y, ARROW_WIDTH, ARROW_HEIGHT,
                    Component.translatable(KEY_PREFIX + (step < 0 ? "previous" : "next")));
            this.step = step;
            this.sprite = sprite;
            this.highlighted = highlighted;
        }

        @Override
        public void onPress(InputWithModifiers input) {
            ServantSelectionScreen.this.go(step);
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            // Swaps to the highlighted sprite while hovered or keyboard-focused.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    isHoveredOrFocused() ? highlighted : sprite, getX(), getY(), width, height);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }
}
