// Stand-in for Minecraft (the host), not part of the mod: a weapon's wear per attack.
package net.minecraft.world.item.component;

public record Weapon(int itemDamagePerAttack) {}
