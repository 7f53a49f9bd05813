/*
 * Passes the food's nutrition and the eaten item's registry id to ManaEvents.onSweetFood after
 * each food a player finishes on the server; that method decides whether the item restores mana.
 */
package io.github.belvato.alayacore.mixin;

import io.github.belvato.alayacore.mana.ManaEvents;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports each food item a player finishes eating to {@link ManaEvents#onSweetFood}.
 */
@Mixin(FoodProperties.class)
abstract class SweetFoodMixin {
    /**
     * At RETURN the food's own effects have already been applied, and since onConsume runs for
     * every food, filtering for sweet items is left to ManaEvents.
     */
    @Inject(method = "onConsume", at = @At("RETURN"))
    private void alayacore$sweetFood(Level level, LivingEntity entity, ItemStack stack, CallbackInfo ci) {
        // As with cake bites, only the server restores mana.
        if (!level.isClientSide() && entity instanceof Player player) {
            // Nutrition comes from this FoodProperties rather than the stack.
            ManaEvents.onSweetFood(player, ((FoodProperties) (Object) this).nutrition(),
                    BuiltInRegistries.ITEM.getKey(stack.getItem()));
        }
    }
}
