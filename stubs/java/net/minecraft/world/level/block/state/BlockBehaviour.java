// Stand-in for Minecraft (the host), not part of the mod: what a block does, and the state methods that ask it.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * Passes in this stub, where Minecraft's default answers TRY_WITH_EMPTY_HAND so that the
     * empty-hand use is tried next.
     */
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Water in a waterlogged state, none otherwise. */
    protected FluidState getFluidState(BlockState state) {
        boolean wet = state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED);
        return (wet ? Fluids.WATER : Fluids.EMPTY).defaultFluidState();
    }

    public static class Properties {
        private float destroyTime;
        private boolean air, replaceable;

        public static Properties of() { return new Properties(); }

        /** Hardness; below zero the block cannot be broken. */
        public Properties strength(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        /**
         * Also marks the block replaceable, which Minecraft's air() does not; there air's
         * properties call replaceable() separately.
         */
        public Properties air() {
            air = replaceable = true;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }
    }

    public abstract static class BlockStateBase {
        protected final Block owner;

        protected BlockStateBase(Block owner) { this.owner = owner; }

        public Block getBlock() { return owner; }

        public boolean is(Block block) { return owner == block; }

        public boolean is(TagKey<Block> tag) { return owner.builtInRegistryHolder().is(tag); }

        public boolean isAir() { return owner.properties.air; }

        public boolean canBeReplaced() { return owner.properties.replaceable; }

        public float getDestroySpeed(Level level, BlockPos pos) { return owner.properties.destroyTime; }

        public FluidState getFluidState() { return owner.getFluidState((BlockState) this); }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
            return owner.useWithoutItem((BlockState) this, level, hit.getBlockPos(), player, hit);
        }

        public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.useItemOn(stack, (BlockState) this, level, hit.getBlockPos(), player, hand, hit);
        }
    }
}
