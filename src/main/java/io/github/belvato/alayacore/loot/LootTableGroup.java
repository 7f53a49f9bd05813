/*
 * Defines one data-driven group entry that pairs a group identifier with loot table keys. A codec
 * reads the entry from a "group" id and a "tables" list, and the entry keeps its own unmodifiable
 * copy of that list.
 */
package io.github.belvato.alayacore.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * A dynamic-registry set of loot tables that share a {@code group}.
 */
public record LootTableGroup(Identifier group, List<ResourceKey<LootTable>> tables) {
    /**
     * Both fields are required, because neither uses optionalFieldOf.
     */
    public static final Codec<LootTableGroup> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("group").forGetter(LootTableGroup::group),
            ResourceKey.codec(Registries.LOOT_TABLE).listOf().fieldOf("tables").forGetter(LootTableGroup::tables)
    ).apply(i, LootTableGroup::new));

    /**
     * List.copyOf detaches the stored list from the caller's list and makes it unmodifiable; a
     * null list or a null element throws NullPointerException.
     */
    public LootTableGroup { tables = List.copyOf(tables); }
}
