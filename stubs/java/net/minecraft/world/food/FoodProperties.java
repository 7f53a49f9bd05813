// Stand-in for Minecraft (the host), not part of the mod: what a food item gives when it is eaten.
package net.minecraft.world.food;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record FoodProperties(int nutrition, float saturation) {
    /** Finishes eating {@code stack}: a player's food data takes this nutrition and saturation. */
    public void onConsume(Level level, LivingEntity entity, ItemStack stack) {
        if (entity instanceof Player player) {
            player.getFoodData().eat(nutrition, saturation);
        }
    }
}
