package io.github.belvato.alayacore.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/** Noble Weapon combat stats. */
public final class WeaponStats {
    /** Base attack damage the stack's modifiers are applied to. */
    public static final double PLAYER_ATTACK_DAMAGE = 1.0;

    private WeaponStats() {}

    /** Main-hand attack damage from the stack's attribute modifiers over the base value. */
    public static double attackDamage(ItemStack stack) {
        // A stack without modifiers gives the base 1.0; only main-hand modifiers count, so a +5
        // added modifier gives 6.0.
        return stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                .compute(Attributes.ATTACK_DAMAGE, PLAYER_ATTACK_DAMAGE, EquipmentSlot.MAINHAND);
    }
}
