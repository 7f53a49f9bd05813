// Stand-in for Minecraft (the host), not part of the mod: a player: inventory, food, name, melee attack.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final String name;
    public final InventoryMenu inventoryMenu = new InventoryMenu();

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        setUUID(uuid);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public String getPlainTextName() { return name; }
    /**
     * Always false in this stub; in Minecraft it reflects the player's game mode.
     */
    public boolean isCreative() { return false; }

    @Override
    public Component getName() { return Component.literal(name); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(Inventory.slotOf(inventory, slot));
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(Inventory.slotOf(inventory, slot), stack);
    }

    /** A melee swing: hurts {@code target} by the attack-damage attribute as a player attack. */
    public void attack(Entity target) {
        // Deals the bare attribute value; Minecraft also weighs the attack cooldown, critical hits
        // and enchantments and applies knockback.
        if (!(level() instanceof ServerLevel level)) return;
        target.hurtServer(level, new DamageSource(level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(DamageTypes.PLAYER_ATTACK), this, this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    public void die(DamageSource source) {
        if (dead) return;
        // The inventory drops here whatever the keepInventory game rule says; Minecraft keeps it
        // when that rule is on.
        if (level() instanceof ServerLevel) inventory.dropAll();
        super.die(source);
    }

    /** Throws {@code stack} from the eyes as an item entity (scattered: it starts still at the feet). */
    public @Nullable ItemEntity drop(ItemStack stack, boolean scatter) {
        if (stack.isEmpty() || !(level() instanceof ServerLevel level)) return null;
        ItemEntity item = new ItemEntity(level, getX(), scatter ? getY() : getEyeY() - 0.3, getZ(), stack);
        if (!scatter) item.setDeltaMovement(getLookAngle().scale(0.3));
        level.addFreshEntity(item);
        return item;
    }
}
