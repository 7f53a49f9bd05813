/*
 * Hands each player the item kit registered for their servant and records the handed-out item ids
 * in a persistent attachment that is kept across death, so each item is given at most once.
 * register wires the kit registry and runs give both when a player becomes a servant and when a
 * player joins. markGiven records items as received without placing them.
 */
package io.github.belvato.alayacore.servant;

import com.mojang.serialization.Codec;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.api.AlayaServants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Gives a servant's starting item kit — its {@link StartingItems} entry — once per item. */
public final class ServantStartingItems {

    /**
     * Kits are looked up by the player's servant id, so a kit entry's id must match that servant
     * id.
     */
    public static final ResourceKey<Registry<StartingItems>> KEY =
            ResourceKey.createRegistryKey(AlayaCore.id("starting_items"));

    /** Items already given, persisted so the kit is never handed out twice. */
    private static final AttachmentType<List<Identifier>> GIVEN = AttachmentRegistry.create(AlayaCore.id("starting_items_given"),
                    builder -> builder.initializer(List::of).persistent(Codec.list(Identifier.CODEC)).copyOnDeath());

    private ServantStartingItems() {}

    public static void register() {

        // Kits are loaded from data packs and decoded with StartingItems.CODEC.
        DynamicRegistries.register(KEY, StartingItems.CODEC);
        AlayaServants.BECAME_SERVANT.register((player, servant) -> give(player));
        // Giving on join also hands out items added to a kit later, because only ids not yet
        // recorded are given.
        ServerPlayerEvents.JOIN.register(ServantStartingItems::give);
    }

    public static void give(ServerPlayer player) {
        // The list is empty when the player has no servant or no kit exists for that servant, so
        // nothing is given.
        List<Item> items = AlayaServants.servantId(player)
                .flatMap(servant -> player.level().getServer().registryAccess().lookup(KEY)
                        .flatMap(kits -> kits.getOptional(servant)))
                .map(StartingItems::items)
                .orElse(List.of());
        // The stored list is copied because it is immutable.
        List<Identifier> given = new ArrayList<>(player.getAttachedOrCreate(GIVEN));
        for (Item item : items) {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            if (!given.contains(id)) {
                player.getInventory().placeItemBackInInventory(new ItemStack(item));
                given.add(id);
                // The record is saved after each placement, so it always matches what has been
                // placed.
                player.setAttached(GIVEN, List.copyOf(given));
            }
        }
    }

    /**
     * The record is written once at the end; items that are already recorded, or repeated within
     * items, are not added twice.
     */
    public static void markGiven(ServerPlayer player, Collection<Item> items) {
        List<Identifier> given = new ArrayList<>(player.getAttachedOrCreate(GIVEN));
        for (Item item : items) {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            if (!given.contains(id)) given.add(id);
        }
        player.setAttached(GIVEN, List.copyOf(given));
    }
}
