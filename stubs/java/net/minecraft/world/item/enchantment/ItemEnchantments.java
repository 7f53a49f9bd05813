// Stand-in for Minecraft (the host), not part of the mod: the enchantment levels on a stack, by enchantment id.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public record ItemEnchantments(Map<Identifier, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    public static final Codec<ItemEnchantments> CODEC =
            Codec.unboundedMap(Identifier.CODEC, Codec.INT).xmap(ItemEnchantments::new, ItemEnchantments::levels);

    public ItemEnchantments { levels = Map.copyOf(levels); }

    public int getLevel(Holder<Enchantment> enchantment) {
        return enchantment.unwrapKey().map(key -> levels.getOrDefault(key.identifier(), 0)).orElse(0);
    }
}
