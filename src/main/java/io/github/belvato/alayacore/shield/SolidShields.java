package io.github.belvato.alayacore.shield;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Keeps creatures out of all shield solids: {@link #pushOut(ShieldEntity)} pushes bodies out when a shield lands on them,
 * and {@link #withShields(Entity, AABB, List)} keeps passing ones from walking in afterwards.
 */
public final class SolidShields {
    /** Passes that refine how far a body is pushed: each checks the shield at the position the previous one reached. */
    private static final int PUSH_PASSES = 4;

    private SolidShields() {
    }

    /** {@code base} plus every solid shield's collision boxes in {@code area}. */
    public static List<VoxelShape> withShields(Entity mover, AABB area, List<VoxelShape> base) {
        List<ShieldEntity> shields = solidTo(mover, area);
        if (shields.isEmpty()) {
            // With no shields found, the caller's own list is returned; otherwise a copy is
            // extended and base is left unchanged.
            return base;
        }
        List<VoxelShape> shapes = new ArrayList<>(base);
        for (ShieldEntity shield : shields) {
            for (AABB box : boxes(shield, area)) {
                shapes.add(Shapes.create(box));
            }
        }
        return shapes;
    }

    /** Whether {@code aabb} overlaps a solid box of a shield that blocks {@code mover}. */
    public static boolean collides(Entity mover, AABB aabb) {
        // Shrinking by 1e-7 keeps a body resting on a box face, within rounding, from counting as
        // overlapping.
        AABB shrunk = aabb.deflate(1.0e-7);
        for (ShieldEntity shield : solidTo(mover, aabb)) {
            for (AABB box : boxes(shield, aabb)) {
                if (box.intersects(shrunk)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Live shields near {@code area} that block {@code mover}. */
    private static List<ShieldEntity> solidTo(Entity mover, AABB area) {
        // Only shields whose own bounding box meets the area grown by 32 blocks are found; a solid
        // reaching further than that past its entity box goes unseen.
        return mover.level().getEntitiesOfClass(ShieldEntity.class, area.inflate(32.0),
                shield -> shield.isAlive() && shield.blocks(mover));
    }

    /** Push every body the shield blocks out of its solid boxes, along the shape's outward direction. */
    static void pushOut(ShieldEntity shield) {
        if (!(shield.shape() instanceof ShieldShape.Solid solid)) {
            return;
        }
        // Only bodies this side is authoritative for, and that take part in physics, are moved.
        for (Entity other : shield.level().getEntities(shield, solid.bounds(shield.position(), shield.getLookAngle()),
                entity -> entity.isLocalInstanceAuthoritative() && !entity.noPhysics && shield.blocks(entity))) {
            AABB box = other.getBoundingBox();
            // The direction is fixed once from the body's starting centre and kept for every pass.
            Vec3 out = solid.outward(shield.position(), shield.getLookAngle(), box.getCenter());
            double amount = 0.0;
            // A push can land the body in other cells, so each pass rechecks at the pushed spot.
            // amount only grows and is measured from the original box; after PUSH_PASSES the last
            // value stands.
            for (int pass = 0; pass < PUSH_PASSES; pass++) {
                AABB moved = box.move(out.scale(amount)).deflate(1.0e-7);
                double needed = amount;
                for (AABB wall : solid.boxes(shield.position(), shield.getLookAngle(), moved)) {
                    if (wall.intersects(moved)) {
                        needed = Math.max(needed, clearance(wall, box, out));
                    }
                }
                // An exact comparison works because needed is either amount itself or the larger
                // of it and a clearance.
                if (needed == amount) {
                    break;
                }
                amount = needed;
            }
            if (amount > 0.0) {
                other.move(MoverType.SHULKER, out.scale(amount));
            }
        }
    }

    /** The shield's solid boxes in {@code area}, or none for a shape that can be passed through. */
    private static List<AABB> boxes(ShieldEntity shield, AABB area) {
        return shield.shape() instanceof ShieldShape.Solid solid
                ? solid.boxes(shield.position(), shield.getLookAngle(), area)
                : List.of();
    }

    /** Smallest distance along {@code out} that moves the body's face clear of the box. */
    private static double clearance(AABB box, AABB other, Vec3 out) {
        // For each axis it moves along, this is the distance along out that takes the body's
        // trailing face past the box's far face. The smallest wins, since clearing one axis
        // separates them. For example, out (0.6, 0, 0.8) with gaps of 0.3 and 0.8 gives min(0.5,
        // 1.0) = 0.5.
        double clear = Double.POSITIVE_INFINITY;
        for (Direction.Axis axis : Direction.Axis.values()) {
            double s = out.get(axis);
            if (Math.abs(s) > 1.0e-7) {
                clear = Math.min(clear, s > 0.0
                        ? (box.max(axis) - other.min(axis)) / s
                        : (box.min(axis) - other.max(axis)) / s);
            }
        }
        return clear;
    }
}
