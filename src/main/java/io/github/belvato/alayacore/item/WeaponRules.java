package io.github.belvato.alayacore.item;

import com.mojang.serialization.Codec;

import io.github.belvato.alayacore.AlayaCore;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Mechanics for Noble Weapons: the kept-on-death set and indestructible drops. */
public final class WeaponRules {
    /** Stacks that survive the holder's death. */
    public static final TagKey<Item> KEPT_ON_DEATH = TagKey.create(Registries.ITEM, AlayaCore.id("kept_on_death"));

    /** Stacks whose item entities are invulnerable and never despawn. */
    public static final TagKey<Item> INDESTRUCTIBLE = TagKey.create(Registries.ITEM, AlayaCore.id("indestructible"));

    /** Where kept stacks wait between death and respawn; copied over on death. */
    public static final AttachmentType<List<ItemStack>> KEPT = AttachmentRegistry.create(
            AlayaCore.id("kept_weapons"),
            builder -> builder.initializer(List::of)
                    .persistent(Codec.list(ItemStack.CODEC))
                    .copyOnDeath());

    private WeaponRules() {}

    public static void register() {
        // Runs for every item entity loading into a level, so the flags are set on fresh drops and
        // on entities read back from chunks.
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (entity instanceof ItemEntity item && item.getItem().is(INDESTRUCTIBLE)) {
                item.setInvulnerable(true);
                item.setUnlimitedLifetime();
            }
        });

        // Also fires when the player did not die; giveBack then finds no stash and does nothing.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> giveBack(newPlayer));
    }

    /** Moves KEPT_ON_DEATH stacks out of the inventory into the player's kept stash. */
    public static void keepOnDeath(Inventory inventory) {
        // Starts from the existing stash so stacks still waiting from an earlier death are kept.
        List<ItemStack> kept = new ArrayList<>(inventory.player.getAttachedOrElse(KEPT, List.of()));
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(KEPT_ON_DEATH)) {
                // The stack itself is moved and its slot emptied, so it is not part of the death
                // drop.
                kept.add(stack);
                inventory.setItem(slot, ItemStack.EMPTY);
            }
        }
        // No attachment is written when nothing was kept.
        if (!kept.isEmpty()) {
            inventory.player.setAttached(KEPT, List.copyOf(kept));
        }
    }

    /** Returns stashed stacks to the player, consuming the stash; a no-op when nothing waits. */
    public static void giveBack(ServerPlayer player) {
        // removeAttached consumes the stash; null when none waits.
        giveBack(player, player.removeAttached(KEPT));
    }

    public static void giveBack(ServerPlayer player, @Nullable List<ItemStack> kept) {
        if (kept != null) {
            // Vanilla drops any stack that does not fit near the player.
            kept.forEach(stack -> player.getInventory().placeItemBackInInventory(stack));
        }
    }
}
