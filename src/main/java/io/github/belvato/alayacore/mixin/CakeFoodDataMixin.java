package io.github.belvato.alayacore.mixin;

import io.github.belvato.alayacore.mana.CakeConsumption;

import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.food.FoodData;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports the nutrition of food eaten while a cake interaction is running.
 */
@Mixin(FoodData.class)
abstract class CakeFoodDataMixin implements CakeConsumption {
    /**
     * The nutrition callback for the cake interaction in progress, or {@code null} outside one.
     */
    @Unique
    private @Nullable IntConsumer alayacore$cakeNutrition;

    @Override
    @Unique
    public InteractionResult alayacore$withCake(IntConsumer nutrition, Supplier<InteractionResult> interaction) {
        // Saves the previous callback and restores it in finally. A nested cake interaction then
        // gets its own callback, and an exception still restores the outer one.
        var saved = alayacore$cakeNutrition;
        alayacore$cakeNutrition = nutrition;
        try {
            return interaction.get();
        } finally {
            alayacore$cakeNutrition = saved;
        }
    }

    /**
     * Passes the eaten nutrition to the active cake callback, if any.
     */
    @Inject(method = "eat(IF)V", at = @At("RETURN"))
    private void alayacore$cakeSlice(int nutrition, float saturation, CallbackInfo ci) {
        // Outside withCake the field is null, so ordinary eating reports nothing.
        if (alayacore$cakeNutrition != null) {
            // This runs at RETURN with the nutrition argument as passed to eat.
            alayacore$cakeNutrition.accept(nutrition);
        }
    }
}
