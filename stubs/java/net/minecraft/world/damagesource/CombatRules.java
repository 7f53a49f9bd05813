// Stand-in for Minecraft (the host), not part of the mod: how armor absorbs damage.
package net.minecraft.world.damagesource;

public final class CombatRules {
    private CombatRules() {}

    /** Each armor point, and each 4 toughness points, takes 4% off, up to 80%: 10 against 10 armor leaves 6. */
    public static float getDamageAfterAbsorb(float damage, float armor, float toughness) {
        return damage * (1 - Math.min(20, armor + toughness / 4) / 25);
    }
}
