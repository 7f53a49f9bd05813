/*
 * Registers the loot-table-group dynamic registry and answers which loot tables belong to a group
 * by scanning every entry. Once register has added the registry under KEY, tables can find it
 * through the provider's lookup. Entries are matched by their group field, not by their own
 * registry id, so several data entries can add tables to one group and their lists are merged into
 * one set.
 */
package io.github.belvato.alayacore.loot;

import io.github.belvato.alayacore.AlayaCore;

import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The {@code alayacore:loot_table_group} dynamic registry and its group queries.
 */
public final class LootTableGroups {
    /**
     * Registry key in the mod namespace; register and tables both use it.
     */
    public static final ResourceKey<Registry<LootTableGroup>> KEY = ResourceKey.createRegistryKey(
            AlayaCore.id("loot_table_group"));

    private LootTableGroups() {}

    public static void register() {
        // Only the decoding codec is passed and no network codec, so Fabric registers the registry
        // without syncing it to clients.
        DynamicRegistries.register(KEY, LootTableGroup.CODEC);
    }

    /**
     * Tables grouped under {@code group}; empty when the registry is absent.
     */
    public static Set<ResourceKey<LootTable>> tables(HolderLookup.Provider registries, Identifier group) {
        // Each call scans every entry. For example, two entries with group g listing [a, b] and
        // [b, c] give {a, b, c}, and the duplicate b collapses. A provider without this registry
        // gives an empty Optional, which becomes an empty set.
        return registries.lookup(KEY).map(registry -> registry.listElements()
                        .map(Holder.Reference::value)
                        .filter(entry -> entry.group().equals(group))
                        .flatMap(entry -> entry.tables().stream())
                        .collect(Collectors.toUnmodifiableSet()))
                .orElse(Set.of());
    }
}
