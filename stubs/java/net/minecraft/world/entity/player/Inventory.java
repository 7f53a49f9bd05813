// Stand-in for Minecraft (the host), not part of the mod: a player's slots: 36 main, 4 armor, 1 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int MAIN = 36, OFFHAND = 40;
    private final ItemStack[] items = new ItemStack[41];
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    static int slotOf(Inventory inventory, EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selected;
            case OFFHAND -> OFFHAND;
            case FEET -> MAIN;
            case LEGS -> MAIN + 1;
            case CHEST -> MAIN + 2;
            case HEAD -> MAIN + 3;
        };
    }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public ItemStack getSelectedItem() { return items[selected]; }

    /** Merges into equal stacks of the main slots (64 at most, damageable items alone), then fills the first empty one. */
    public boolean add(ItemStack stack) {
        // The stack limit is 64, or 1 for damageable items; Minecraft takes it from the item's own
        // max stack size.
        int max = stack.isDamageableItem() ? 1 : 64;
        // Only main slots are tried here; Minecraft first tries to merge into the selected slot
        // and the offhand slot.
        for (int i = 0; i < MAIN && !stack.isEmpty(); i++) {
            ItemStack held = items[i];
            if (!held.isEmpty() && held.getCount() < max && same(held, stack)) {
                int moved = Math.min(max - held.getCount(), stack.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < MAIN && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.split(Math.min(max, stack.getCount()));
            }
        }
        return stack.isEmpty();
    }

    private static boolean same(ItemStack a, ItemStack b) {
        ItemStack one = a.copy(), other = b.copy();
        one.setCount(1);
        other.setCount(1);
        return ItemStack.matches(one, other);
    }

    /** Adds the stack, dropping at the player's feet what does not fit. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) player.drop(stack, true);
    }

    public void dropAll() {
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isEmpty()) {
                player.drop(items[i], true);
                items[i] = ItemStack.EMPTY;
            }
        }
    }
}
