// Stand-in for Minecraft (the host), not part of the mod: the half of a two-high block.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
