// Stand-in for Minecraft (the host), not part of the mod: an entity type's spawn category.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, MISC }
