// Stand-in for Minecraft (the host), not part of the mod: colour and boldness of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jspecify.annotations.Nullable;

/**
 * Keeps only colour and boldness, so applyFormat turns every format but bold into a colour, unlike
 * Minecraft, where italic, underline and others set their own flags.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null);

    private final @Nullable Integer color;
    private final @Nullable Boolean bold;

    private Style(@Nullable Integer color, @Nullable Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public Style withColor(int rgb) { return new Style(rgb, bold); }

    public Style withColor(ChatFormatting format) { return new Style(format.getColor(), bold); }

    public Style withBold(@Nullable Boolean bold) { return new Style(color, bold); }

    public Style applyFormat(ChatFormatting format) {
        return format == ChatFormatting.BOLD ? withBold(true) : withColor(format);
    }

    /** This style's set values over {@code base}'s. */
    public Style applyTo(Style base) {
        return new Style(color != null ? color : base.color, bold != null ? bold : base.bold);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(color, s.color) && java.util.Objects.equals(bold, s.bold);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(color, bold); }

    @Override
    public String toString() { return "Style{color=" + color + ", bold=" + bold + "}"; }
}
