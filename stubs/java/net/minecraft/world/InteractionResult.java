// Stand-in for Minecraft (the host), not part of the mod: the outcome of a use or interaction.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_SERVER, CONSUME, FAIL, PASS
}
