// Stand-in for Minecraft (the host), not part of the mod: a kind of status effect.
package net.minecraft.world.effect;

public class MobEffect {
    public MobEffect() {}
}
