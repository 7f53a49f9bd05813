// Stand-in for Minecraft (the host), not part of the mod: a text measurer with a fixed glyph width and word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Every glyph is this many GUI pixels wide. */
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(plain(text));
    }

    /** The longest head of the text that fits in {@code width}. */
    public FormattedText substrByWidth(FormattedText text, int width) {
        String s = text.getString();
        int fits = Math.clamp(width / GLYPH_WIDTH, 0, s.codePointCount(0, s.length()));
        return Component.literal(s.substring(0, s.offsetByCodePoints(0, fits)));
    }

    /**
     * Wraps the text at spaces into lines no wider than {@code width} (a word longer than a line is
     * cut); each newline starts a new line; empty text gives no lines.
     */
    public List<FormattedCharSequence> split(FormattedText text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String all = text.getString();
        if (all.isEmpty()) return lines;
        int max = Math.max(1, width / GLYPH_WIDTH);
        for (String paragraph : all.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                if (!line.isEmpty() && line.length() + 1 + word.length() > max) {
                    lines.add(sequence(line.toString()));
                    line.setLength(0);
                } else if (!line.isEmpty()) {
                    line.append(' ');
                }
                while (word.length() > max) {
                    lines.add(sequence(word.substring(0, max)));
                    word = word.substring(max);
                }
                line.append(word);
            }
            lines.add(sequence(line.toString()));
        }
        return lines;
    }

    private static FormattedCharSequence sequence(String text) {
        return FormattedCharSequence.forward(text, Style.EMPTY);
    }

    static String plain(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }
}
