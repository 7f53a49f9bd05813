// Stand-in for Minecraft (the host), not part of the mod: a cake eaten one slice at a time.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class CakeBlock extends Block {
    public static final IntegerProperty BITES = BlockStateProperties.BITES;
    public static final int SLICE_NUTRITION = 2;
    public static final float SLICE_SATURATION = 0.1F;

    public CakeBlock(Properties properties) {
        super(properties);
        withProperty(BITES, 0);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return eat(level, pos, state, player);
    }

    /** Feeds one slice; seven slices in all, the last one removes the cake. */
    protected static InteractionResult eat(Level level, BlockPos pos, BlockState cake, Player player) {
        player.getFoodData().eat(SLICE_NUTRITION, SLICE_SATURATION);
        int bites = cake.getValue(BITES);
        level.setBlock(pos, bites < 6 ? cake.setValue(BITES, bites + 1) : Blocks.AIR.defaultBlockState(), 3);
        return InteractionResult.SUCCESS;
    }
}
