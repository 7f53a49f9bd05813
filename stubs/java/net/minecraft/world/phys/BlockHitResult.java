// Stand-in for Minecraft (the host), not part of the mod: a ray meeting a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Unlike Minecraft's class, it keeps no inside flag, so a ray that began inside the block cannot
 * be told apart.
 */
public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;

    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos pos) {
        super(location);
        this.miss = miss;
        this.direction = direction;
        this.blockPos = pos;
    }

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos) {
        this(false, location, direction, pos);
    }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(true, location, direction, pos);
    }

    public BlockPos getBlockPos() { return blockPos; }
    public Direction getDirection() { return direction; }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
