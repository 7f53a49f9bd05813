/*
 * Tests whether points lie inside a beam cylinder whose radius can change with distance along the
 * axis, and uses that test to hurt entities and to choose blocks to destroy. hit sweeps the beam
 * in boxes 16 blocks long, keeps entities whose bounding-box centre is inside, and hurts each one
 * through Shields. carve walks the axis one block at a time, gathers block positions whose centres
 * are inside, and breaks only those that Shields returns. contains treats a dot product with
 * direction as a distance, so direction must be a unit vector.
 */
package io.github.belvato.alayacore.beam;

import io.github.belvato.alayacore.combat.WeaponBlocks;
import io.github.belvato.alayacore.shield.ShieldEntity;
import io.github.belvato.alayacore.shield.Shields;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.DoubleUnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Shared damage and block-carving cylinder for beams. One call damages a
 * target at most once.
 */
public final class BeamVolume {
    /**
     * Each lookup box covers at most this much of the axis, so a beam of length 40 is searched in
     * boxes spanning 0 to 16, 16 to 32 and 32 to 40.
     */
    private static final double LOOKUP_STEP = 16.0;
    private static final double CARVE_STEP = 1.0;

    private BeamVolume() {
    }

    /**
     * Projects the point onto the axis: points behind the origin or past length are outside, and
     * otherwise the sideways offset must not exceed the radius at that distance. With origin at
     * zero, direction (1,0,0) and a constant radius of 2, the point (5,1,0) is at distance 5 with
     * offset 1, so it is inside.
     */
    public static boolean contains(Vec3 origin, Vec3 direction, double length,
            DoubleUnaryOperator radius, Vec3 point) {
        Vec3 rel = point.subtract(origin);
        double distance = rel.dot(direction);
        if (distance < 0.0 || distance > length) {
            return false;
        }
        double max = radius.applyAsDouble(distance);
        return rel.subtract(direction.scale(distance)).length() <= max;
    }

    public static void hit(ServerLevel level, Entity projectile, LivingEntity owner,
            DamageSource source, float damage, Vec3 origin, Vec3 direction,
            double length, DoubleUnaryOperator radius) {
        // Neighbouring boxes can find the same entity, and this set limits each entity to one hurt
        // call.
        Set<Entity> ordinary = new HashSet<>();
        for (double from = 0.0; from < length; from += LOOKUP_STEP) {
            double to = Math.min(length, from + LOOKUP_STEP);
            // Growing the box by the larger of the two end radii covers the segment when the
            // radius does not peak between the ends; the exact test runs in the filter.
            AABB sample = new AABB(origin.add(direction.scale(from)), origin.add(direction.scale(to)))
                    .inflate(Math.max(radius.applyAsDouble(from), radius.applyAsDouble(to)));
            List<Entity> targets = level.getEntities(projectile, sample, target -> {
                if (target == owner || target instanceof ShieldEntity) {
                    return false;
                }
                return contains(origin, direction, length, radius, target.getBoundingBox().getCenter());
            });
            for (Entity target : targets) {
                if (ordinary.add(target)) {
                    Shields.hurt(level, target, source, damage);
                }
            }
        }
    }

    public static void carve(ServerLevel level, Vec3 origin, Vec3 direction,
            double length, DoubleUnaryOperator radius) {
        if (!WeaponBlocks.allowed(level)) {
            return;
        }
        Set<BlockPos> candidates = new HashSet<>();
        // Steps start at 0 and reach length itself when length is a whole number. Each step scans
        // a cube of half-width ceil(radius), so a radius of 1.5 scans 5 by 5 by 5 blocks.
        for (double distance = 0.0; distance <= length; distance += CARVE_STEP) {
            Vec3 center = origin.add(direction.scale(distance));
            int extent = Mth.ceil(radius.applyAsDouble(distance));
            BlockPos middle = BlockPos.containing(center);
            for (BlockPos pos : BlockPos.betweenClosed(middle.offset(-extent, -extent, -extent),
                    middle.offset(extent, extent, extent))) {
                if (contains(origin, direction, length, radius, Vec3.atCenterOf(pos))) {
                    // betweenClosed reuses one mutable position while it iterates, so each stored
                    // entry must be an immutable copy.
                    candidates.add(pos.immutable());
                }
            }
        }
        // All candidates go to Shields together, and only the positions it returns are broken.
        for (BlockPos pos : Shields.unshielded(level, origin, new ArrayList<>(candidates))) {
            WeaponBlocks.breakWithoutDrops(level, pos);
        }
    }
}
