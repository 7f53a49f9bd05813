/*
 * Player food data is cast to this interface so a cake interaction can run while a callback
 * receives int nutrition.
 */
package io.github.belvato.alayacore.mana;

import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.world.InteractionResult;

public interface CakeConsumption {
    InteractionResult alayacore$withCake(IntConsumer onCake, Supplier<InteractionResult> interaction);
}
