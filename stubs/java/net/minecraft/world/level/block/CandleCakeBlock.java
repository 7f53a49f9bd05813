// Stand-in for Minecraft (the host), not part of the mod: a whole cake with a candle; a bite leaves a bitten cake.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class CandleCakeBlock extends Block {
    public CandleCakeBlock(Properties properties) { super(properties); }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return CakeBlock.eat(level, pos, Blocks.CAKE.defaultBlockState(), player);
    }
}
