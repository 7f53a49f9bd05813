// Stand-in for Minecraft (the host), not part of the mod: where and how a block item is being placed.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class BlockPlaceContext {
    private static final Direction[] BY_YAW = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};
    private final Level level;
    private final @Nullable Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockHitResult hit;

    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    public Level getLevel() { return level; }

    public @Nullable Player getPlayer() { return player; }

    public InteractionHand getHand() { return hand; }

    public ItemStack getItemInHand() { return stack; }

    /** The clicked cell when it can be replaced, else the cell on the clicked face. */
    public BlockPos getClickedPos() {
        BlockPos at = hit.getBlockPos();
        return level.getBlockState(at).canBeReplaced() ? at : at.relative(hit.getDirection());
    }

    /** The way the player faces: yaw 0 is south, 90 west. */
    public Direction getHorizontalDirection() {
        return player == null ? Direction.NORTH : BY_YAW[Math.floorMod(Math.round(player.getYRot() / 90F), 4)];
    }
}
