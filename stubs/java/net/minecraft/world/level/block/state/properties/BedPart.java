// Stand-in for Minecraft (the host), not part of the mod: the half of a bed.
package net.minecraft.world.level.block.state.properties;

public enum BedPart { HEAD, FOOT }
