// Stand-in for Minecraft (the host), not part of the mod: an axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.jspecify.annotations.Nullable;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
        minX = Math.min(x0, x1);
        minY = Math.min(y0, y1);
        minZ = Math.min(z0, z1);
        maxX = Math.max(x0, x1);
        maxY = Math.max(y0, y1);
        maxZ = Math.max(z0, z1);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.x, a.y, a.z, b.x, b.y, b.z);
    }

    public AABB(BlockPos p) {
        this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1);
    }

    public double min(Direction.Axis a) { return a.choose(minX, minY, minZ); }
    public double max(Direction.Axis a) { return a.choose(maxX, maxY, maxZ); }
    public Vec3 getCenter() { return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }

    public AABB inflate(double x, double y, double z) {
        return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public AABB inflate(double d) { return inflate(d, d, d); }
    public AABB deflate(double d) { return inflate(-d); }

    public AABB move(double x, double y, double z) {
        return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z);
    }

    public AABB move(Vec3 v) { return move(v.x, v.y, v.z); }

    /** Stretches the box toward {@code v}: the side the vector points to moves out by it. */
    public AABB expandTowards(Vec3 v) {
        return new AABB(minX + Math.min(0, v.x), minY + Math.min(0, v.y), minZ + Math.min(0, v.z),
                maxX + Math.max(0, v.x), maxY + Math.max(0, v.y), maxZ + Math.max(0, v.z));
    }

    public AABB minmax(AABB o) {
        return new AABB(Math.min(minX, o.minX), Math.min(minY, o.minY), Math.min(minZ, o.minZ),
                Math.max(maxX, o.maxX), Math.max(maxY, o.maxY), Math.max(maxZ, o.maxZ));
    }

    /** Overlap with a positive volume; boxes that only touch do not intersect. */
    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(Vec3 p) {
        return p.x >= minX && p.x < maxX && p.y >= minY && p.y < maxY && p.z >= minZ && p.z < maxZ;
    }

    /** Where the segment enters the box through a face, or empty (also when it starts inside). */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] hit = enter(from, to);
        return hit == null || hit[1] < 0 ? Optional.empty() : Optional.of(from.lerp(to, hit[0]));
    }

    /** The nearest entry of the segment into any of {@code boxes} (offset by {@code pos}), as a block hit, or null. */
    public static @Nullable BlockHitResult clip(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        double[] best = null;
        for (AABB box : boxes) {
            double[] hit = box.move(pos.getX(), pos.getY(), pos.getZ()).enter(from, to);
            if (hit != null && (best == null || hit[0] < best[0])) best = hit;
        }
        if (best == null) return null;
        Vec3 delta = to.subtract(from);
        // A segment that starts inside a box still gives a hit at its start in this stub, facing
        // along the longest axis of travel, whereas Minecraft's static clip returns null then.
        Direction.Axis axis = best[1] < 0 ? dominant(delta) : Direction.Axis.values()[(int) best[1]];
        Direction face = switch (axis) {
            case X -> delta.x > 0 ? Direction.WEST : Direction.EAST;
            case Y -> delta.y > 0 ? Direction.DOWN : Direction.UP;
            case Z -> delta.z > 0 ? Direction.NORTH : Direction.SOUTH;
        };
        return new BlockHitResult(from.lerp(to, best[0]), face, pos);
    }

    private static Direction.Axis dominant(Vec3 v) {
        Direction.Axis best = Direction.Axis.Y;
        for (Direction.Axis a : Direction.Axis.values()) {
            if (Math.abs(v.get(a)) > Math.abs(v.get(best))) best = a;
        }
        return best;
    }

    /** Slab test: {entry fraction in [0,1], axis ordinal crossed or -1 when starting inside}, or null for a miss. */
    private double @Nullable [] enter(Vec3 from, Vec3 to) {
        double t0 = 0, t1 = 1;
        int axis = -1;
        for (Direction.Axis a : Direction.Axis.values()) {
            double f = from.get(a), d = to.get(a) - f;
            if (d == 0) {
                if (f < min(a) || f > max(a)) return null;
                continue;
            }
            double ta = (min(a) - f) / d, tb = (max(a) - f) / d;
            if (ta > tb) {
                double swap = ta;
                ta = tb;
                tb = swap;
            }
            if (ta > t0) {
                t0 = ta;
                axis = a.ordinal();
            }
            t1 = Math.min(t1, tb);
            if (t0 > t1) return null;
        }
        return new double[] {t0, axis};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ
                && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[] {minX, minY, minZ, maxX, maxY, maxZ});
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
