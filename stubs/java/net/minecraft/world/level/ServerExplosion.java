// Stand-in for Minecraft (the host), not part of the mod: a server explosion: a plain sphere of removed blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class ServerExplosion {
    private final ServerLevel level;
    private final @Nullable Entity source;
    private final Vec3 center;
    private final float radius;
    private final boolean breaksBlocks;

    public ServerExplosion(ServerLevel level, @Nullable Entity source, Vec3 center, float radius, boolean breaksBlocks) {
        this.level = level;
        this.source = source;
        this.center = center;
        this.radius = radius;
        this.breaksBlocks = breaksBlocks;
    }

    public Vec3 center() { return center; }
    public float radius() { return radius; }
    public @Nullable Entity getDirectSourceEntity() { return source; }

    /** Every breakable block whose centre lies within the radius, in a list the caller may change. */
    List<BlockPos> calculateExplodedPositions() {
        List<BlockPos> positions = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        BlockPos middle = BlockPos.containing(center);
        for (BlockPos pos : BlockPos.betweenClosed(middle.offset(-r, -r, -r), middle.offset(r, r, r))) {
            var state = level.getBlockState(pos);
            if (!state.isAir() && state.getDestroySpeed(level, pos) >= 0 && Vec3.atCenterOf(pos).distanceTo(center) <= radius) positions.add(pos.immutable());
        }
        return positions;
    }

    /** Removes the exploded blocks (none when it does not break blocks). */
    public void explode() {
        if (!breaksBlocks) return;
        for (BlockPos pos : calculateExplodedPositions()) level.removeBlock(pos, false);
    }
}
