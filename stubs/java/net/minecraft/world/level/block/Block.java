// Stand-in for Minecraft (the host), not part of the mod: a block type with its default state.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

public class Block extends BlockBehaviour {
    private BlockState defaultState = new BlockState(this, Map.of());

    public Block(Properties properties) { super(properties); }

    /** Adds a property with its default value to this block's states; for building blocks. */
    public <T extends Comparable<T>> Block withProperty(Property<T> property, T value) {
        var values = new LinkedHashMap<>(defaultState.getValues());
        values.put(property, value);
        defaultState = new BlockState(this, values);
        return this;
    }

    public final BlockState defaultBlockState() { return defaultState; }

    /** The item form, or air for a block without one. */
    public Item asItem() {
        Item air = Items.AIR;
        return Item.BY_BLOCK.getOrDefault(this, air);
    }

    public Holder<Block> builtInRegistryHolder() { return BuiltInRegistries.BLOCK.wrapAsHolder(this); }

    /** The state to place, or null when it does not fit. */
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) { return defaultState; }

    /** Runs after the block was placed, e.g. to place a second half. */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
