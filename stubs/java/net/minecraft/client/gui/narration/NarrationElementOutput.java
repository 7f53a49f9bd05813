// Stand-in for Minecraft (the host), not part of the mod: where a widget writes its narration.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(Component text);
}
