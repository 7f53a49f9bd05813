// Stand-in for Minecraft (the host), not part of the mod: a two-cell bed: the foot, and the head in the facing direction.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jspecify.annotations.Nullable;

public class BedBlock extends Block {
    public BedBlock(Properties properties) {
        super(properties);
        withProperty(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
        withProperty(BlockStateProperties.BED_PART, BedPart.FOOT);
    }

    /** From this half toward the other one. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        return state.getValue(BlockStateProperties.BED_PART) == BedPart.FOOT ? facing : facing.getOpposite();
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction facing = context.getHorizontalDirection();
        BlockPos head = context.getClickedPos().relative(facing);
        // The world border is not checked here; Minecraft also requires the head cell inside it.
        return context.getLevel().getBlockState(head).canBeReplaced()
                ? defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Also runs on the client here; Minecraft places the head only on the server, then updates
        // neighbours.
        level.setBlock(pos.relative(getConnectedDirection(state)), state.setValue(BlockStateProperties.BED_PART, BedPart.HEAD), 3);
    }
}
