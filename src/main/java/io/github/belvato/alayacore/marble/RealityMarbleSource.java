package io.github.belvato.alayacore.marble;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** A provider of reality marbles. */
public interface RealityMarbleSource {
    /** Every marble, in any phase; consumers judge {@link RealityMarbles#intact} themselves. */
    Collection<? extends RealityMarble> marbles(MinecraftServer server);

    /** World containment in marble terms; marbles of any phase protect. */
    default boolean protects(ServerLevel level, BlockPos pos) {
        // Tests the block's center, so a block counts as inside when its center does.
        Vec3 point = Vec3.atCenterOf(pos);
        for (RealityMarble marble : marbles(level.getServer())) {
            // There is no phase check here; closing and broken marbles still protect.
            if (marble.dimension().equals(level.dimension()) && marble.contains(point)) return true;
        }
        return false;
    }
}
