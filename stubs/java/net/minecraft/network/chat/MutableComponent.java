// Stand-in for Minecraft (the host), not part of the mod: a component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import org.jspecify.annotations.Nullable;

/**
 * Unlike Minecraft's MutableComponent, there is no equals override here, so two components with
 * the same text, style and siblings compare as different objects.
 */
public final class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String text;
    private final boolean translatable;
    private final @Nullable String fallback;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, boolean translatable, @Nullable String fallback, Object... args) {
        this.text = text;
        this.translatable = translatable;
        this.fallback = fallback;
        this.args = args;
    }

    public Style getStyle() { return style; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(Style style) { return setStyle(style.applyTo(this.style)); }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, translatable, fallback, args).setStyle(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    // "%s" takes the next argument, "%2$s" the second, "%%" is a percent sign; a component argument
    // shows as its getString(). E.g. "%s of %s" with (1, 3) gives "1 of 3".
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (!translatable) {
            out.append(text);
        } else {
            Matcher m = ARG.matcher(Language.getInstance().getOrDefault(text, fallback != null ? fallback : text));
            int next = 0;
            while (m.find()) {
                int index = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                String shown = index < 0 ? "%" : index < args.length ? arg(args[index]) : m.group();
                m.appendReplacement(out, Matcher.quoteReplacement(shown));
            }
            m.appendTail(out);
        }
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    private static String arg(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    /**
     * This gives the rendered text, where Minecraft's MutableComponent.toString gives a debug form
     * of its contents, siblings and style.
     */
    @Override
    public String toString() { return getString(); }
}
