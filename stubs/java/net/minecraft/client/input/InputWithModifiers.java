// Stand-in for Minecraft (the host), not part of the mod: an input event carrying modifier bits.
package net.minecraft.client.input;

public interface InputWithModifiers {
    int modifiers();
}
