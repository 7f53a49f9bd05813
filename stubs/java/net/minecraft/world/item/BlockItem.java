// Stand-in for Minecraft (the host), not part of the mod: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override
    public String getDescriptionId() { return BuiltInRegistries.BLOCK.getKey(block).toLanguageKey("block"); }

    /** Places the block's placement state if {@link #canPlace} allows, using up one item. */
    public InteractionResult place(BlockPlaceContext context) {
        BlockState state = block.getStateForPlacement(context);
        if (state == null || !canPlace(context, state)) return InteractionResult.FAIL;
        BlockPos pos = context.getClickedPos();
        context.getLevel().setBlock(pos, state, 3);
        block.setPlacedBy(context.getLevel(), pos, state, context.getPlayer(), context.getItemInHand());
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }

    /**
     * Only checks that the clicked block can be replaced; Minecraft also requires that the state
     * can survive there and that no entity blocks its shape.
     */
    protected boolean canPlace(BlockPlaceContext context, BlockState state) {
        return context.getLevel().getBlockState(context.getClickedPos()).canBeReplaced();
    }
}
