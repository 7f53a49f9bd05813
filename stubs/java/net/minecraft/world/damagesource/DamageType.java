// Stand-in for Minecraft (the host), not part of the mod: a kind of damage (a dynamic registry entry).
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
