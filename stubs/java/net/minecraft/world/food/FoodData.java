// Stand-in for Minecraft (the host), not part of the mod: a player's hunger and saturation.
package net.minecraft.world.food;

public class FoodData {
    public static final int MAX_FOOD = 20;
    private int foodLevel = MAX_FOOD;
    private float saturationLevel = 5.0F;

    /** Adds nutrition (capped at 20) and nutrition × modifier × 2 saturation (capped at the food level). */
    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.min(MAX_FOOD, foodLevel + nutrition);
        saturationLevel = Math.min(foodLevel, saturationLevel + nutrition * saturationModifier * 2.0F);
    }

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public float getSaturationLevel() { return saturationLevel; }
}
