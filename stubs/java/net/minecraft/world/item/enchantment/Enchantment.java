// Stand-in for Minecraft (the host), not part of the mod: an enchantment; each effect is per level.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * This stub holds flat per-level numbers; Minecraft's enchantments hold data-driven effect
 * components instead.
 */
public record Enchantment(int maxLevel, float damage, float knockback, float fallDamage, float fireSeconds, float protection) {
    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("max_level").forGetter(Enchantment::maxLevel),
            Codec.FLOAT.optionalFieldOf("damage", 0F).forGetter(Enchantment::damage),
            Codec.FLOAT.optionalFieldOf("knockback", 0F).forGetter(Enchantment::knockback),
            Codec.FLOAT.optionalFieldOf("fall_damage", 0F).forGetter(Enchantment::fallDamage),
            Codec.FLOAT.optionalFieldOf("fire_seconds", 0F).forGetter(Enchantment::fireSeconds),
            Codec.FLOAT.optionalFieldOf("protection", 0F).forGetter(Enchantment::protection)
    ).apply(i, Enchantment::new));
}
