// Stand-in for Minecraft (the host), not part of the mod: the slots a living entity wears or holds items in.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
