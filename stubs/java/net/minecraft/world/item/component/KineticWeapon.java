// Stand-in for Minecraft (the host), not part of the mod: a spear's speed-to-damage multiplier.
package net.minecraft.world.item.component;

public record KineticWeapon(float damageMultiplier) {}
