// Stand-in for Minecraft (the host), not part of the mod: which hand a player uses.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
