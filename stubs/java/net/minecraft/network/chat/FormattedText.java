// Stand-in for Minecraft (the host), not part of the mod: text that can be measured and cut.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
