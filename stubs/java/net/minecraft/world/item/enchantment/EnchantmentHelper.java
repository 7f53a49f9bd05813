// Stand-in for Minecraft (the host), not part of the mod: sums a stack's enchantment effects.
package net.minecraft.world.item.enchantment;

import java.util.Map;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    /** Each enchantment's per-level effect times its level, summed. */
    private static float total(ServerLevel level, ItemStack stack, ToDoubleFunction<Enchantment> effect) {
        double sum = 0;
        var registry = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        for (Map.Entry<Identifier, Integer> e : stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).levels().entrySet()) {
            // Every effect is linear in the level here; in Minecraft, a level-based value can give
            // the first level a separate amount.
            sum += effect.applyAsDouble(registry.getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, e.getKey())).value()) * e.getValue();
        }
        return (float) sum;
    }

    /**
     * Target and source are ignored in this stub; in Minecraft effects can depend on them, as
     * Smite adds damage only against undead targets.
     */
    public static float modifyDamage(ServerLevel level, ItemStack stack, Entity target, DamageSource source, float damage) {
        return damage + total(level, stack, Enchantment::damage);
    }

    public static float modifyKnockback(ServerLevel level, ItemStack stack, Entity target, DamageSource source, float knockback) {
        return knockback + total(level, stack, Enchantment::knockback);
    }

    public static float modifyFallBasedDamage(ServerLevel level, ItemStack stack, Entity target, DamageSource source, float damage) {
        return damage + total(level, stack, Enchantment::fallDamage);
    }

    /** The protection of the enchantments on the worn armor, summed. */
    public static float getDamageProtection(ServerLevel level, LivingEntity entity, DamageSource source) {
        // The source is ignored here; in Minecraft, Protection does not reduce damage that
        // bypasses invulnerability.
        float sum = 0;
        for (EquipmentSlot slot : EquipmentSlot.ARMOR) sum += total(level, entity.getItemBySlot(slot), Enchantment::protection);
        return sum;
    }

    public static void doPostAttackEffectsWithItemSource(ServerLevel level, Entity target, DamageSource source, ItemStack stack) {
        float fire = total(level, stack, Enchantment::fireSeconds);
        if (fire > 0) target.igniteForSeconds(fire);
    }
}
