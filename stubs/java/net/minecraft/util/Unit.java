// Stand-in for Minecraft (the host), not part of the mod: the one-value type.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
