package io.github.belvato.alayacore.combat;

import io.github.belvato.alayacore.shield.Shields;
import io.github.belvato.alayacore.shield.SolidShields;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Block breaking shared by the dashes. */
public final class DashMovement {
    private DashMovement() {}

    /**
     * Break the blocks in a dash's path, step by step, until the body would collide with
     * something or the dash's end is reached.
     *
     * @param offset where the wearer is going, in metres, relative to where it stands
     * @param step metres advanced per check
     */
    public static void carve(ServerLevel level, LivingEntity entity, Vec3 offset, double step) {
        Vec3 direction = offset.normalize();
        double length = offset.length();
        // Shield checks are made from where the dash starts.
        Vec3 from = entity.getBoundingBox().getCenter();
        // The first check is at one step, or at the whole length if that is shorter. The last
        // check is clamped to exactly length, so the end is always checked. A zero offset does
        // nothing. The step must be positive for the loop to advance.
        for (double distance = Math.min(step, length); distance <= length && length > 0;
                distance = Math.min(length, distance + step)) {
            AABB box = entity.getBoundingBox().move(direction.scale(distance));
            // Blocks are broken before the collision test, so the box is tested against the
            // cleared terrain.
            breakBlocks(level, box, from);
            if (!level.noCollision(entity, box) || SolidShields.collides(entity, box)) {
                return;
            }
            // Exact equality holds because distance is clamped to length itself.
            if (distance == length) {
                return;
            }
        }
    }

    private static void breakBlocks(ServerLevel level, AABB box, Vec3 from) {
        if (!WeaponBlocks.allowed(level)) {
            return;
        }
        List<BlockPos> swept = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            // betweenClosed reuses one mutable position, so each must be copied before it is
            // stored.
            swept.add(pos.immutable());
        }
        // Only blocks no shield protects are broken.
        for (BlockPos pos : Shields.unshielded(level, from, swept)) {
            WeaponBlocks.breakWithoutDrops(level, pos);
        }
    }
}
