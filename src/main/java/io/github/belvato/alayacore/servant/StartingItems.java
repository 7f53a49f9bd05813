package io.github.belvato.alayacore.servant;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/**
 * A servant's starting kit, loaded from `data/<namespace>/alayacore/starting_items/<servant>.json`,
 * for example {"items": ["minecraft:bow", "minecraft:arrow"]}. The list is copied and immutable.
 */
public record StartingItems(List<Item> items) {
    /**
     * An unknown item id fails the whole entry.
     */
    public static final Codec<StartingItems> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ITEM.byNameCodec().listOf().fieldOf("items").forGetter(StartingItems::items)
    ).apply(i, StartingItems::new));

    public StartingItems {
        items = List.copyOf(items);
    }
}
