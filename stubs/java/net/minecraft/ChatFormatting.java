// Stand-in for Minecraft (the host), not part of the mod: named text colours and formats.
package net.minecraft;

import org.jspecify.annotations.Nullable;

public enum ChatFormatting {
    DARK_RED(0xAA0000),
    BOLD(null);

    private final @Nullable Integer color;

    ChatFormatting(@Nullable Integer color) {
        this.color = color;
    }

    public @Nullable Integer getColor() { return color; }
}
