// Stand-in for Minecraft (the host), not part of the mod: styled, translatable text.
package net.minecraft.network.chat;

import org.jspecify.annotations.Nullable;

/**
 * Unlike Minecraft's Component, this one has no getContents or getSiblings.
 */
public interface Component extends FormattedText {
    Style getStyle();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false, null);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, true, null, args);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
        return new MutableComponent(key, true, fallback, args);
    }
}
