package io.github.belvato.alayacore.mana;

import io.github.belvato.alayacore.api.AlayaMana;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

/** Mana restored by what a player does. */
public final class ManaEvents {
    private ManaEvents() {}

    /**
     * Eating {@code nutrition} of cake {@code food} restores its fraction of the maximum, up to the
     * maximum: with 1000 max, 950 current and a 0.1 fraction, the bar ends at 1000. Without mana
     * nothing happens.
     */
    public static void onCake(Player player, int nutrition, Identifier food) {
        restore(player, CakeFoods.foodFraction(player.level().registryAccess(), nutrition, food));
    }

    /**
     * Eating {@code nutrition} of {@code food} restores its {@link SweetFoods} fraction the same
     * way; a food not registered as sweet restores nothing.
     */
    public static void onSweetFood(Player player, int nutrition, Identifier food) {
        restore(player, SweetFoods.foodFraction(player.level().registryAccess(), nutrition, food));
    }

    private static void restore(Player player, double fraction) {
        ManaData mana = AlayaMana.get(player);
        if (mana == null) {
            return;
        }
        double gain = fraction * mana.max();
        // A bar already above its maximum is left where it is rather than lowered.
        double current = Math.max(mana.current(), Math.min(mana.max(), mana.current() + gain));
        AlayaMana.set(player, mana.withCurrent(current));
    }
}
