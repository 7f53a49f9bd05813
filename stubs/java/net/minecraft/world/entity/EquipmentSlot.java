// Stand-in for Minecraft (the host), not part of the mod: the slots a living entity wears or holds items in.
package net.minecraft.world.entity;

import java.util.Set;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;
    /** The slots worn as armor. */
    public static final Set<EquipmentSlot> ARMOR = Set.of(FEET, LEGS, CHEST, HEAD);
}
