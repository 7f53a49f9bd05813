package io.github.belvato.alayacore.shield;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The geometry of a deployed shield, relative to its centre and unit facing.
 */
public interface ShieldShape {
    /** First point on {@code from ->} {@code to} that is inside the shield, else {@code null}. */
    @Nullable
    Vec3 entry(Vec3 pos, Vec3 facing, Vec3 from, Vec3 to);

    /** Radius of the smallest centre-bound sphere containing the shape. */
    double radius();

    /** Bounding box of the shape placed at {@code pos}. */
    AABB bounds(Vec3 pos, Vec3 facing);

    /** Point of the shape nearest {@code from}; the centre when the way from there to the centre never enters it. */
    default Vec3 nearestPoint(Vec3 pos, Vec3 facing, Vec3 from) {
        // The path runs from {@code from} to the centre itself, so a null entry falls back to the
        // centre.
        Vec3 hit = entry(pos, facing, from, pos);
        return hit == null ? pos : hit;
    }

    /** A shape that solid bodies can be pushed out of rather than passed once entered. */
    interface Solid extends ShieldShape {
        /** Axis-aligned boxes covering the part of the shield inside the given area. */
        List<AABB> boxes(Vec3 pos, Vec3 facing, AABB area);

        /** Unit direction away from the shield surface, used to push a trapped body out of it. */
        Vec3 outward(Vec3 pos, Vec3 facing, Vec3 from);
    }

    /** A thin disc lying across the facing. */
    record Disc(double radius) implements Solid {
        /** Full thickness of the disc. */
        private static final double THICKNESS = 0.2;
        /** Size of one sampled cell along a horizontal axis. */
        private static final double CELL = 0.25;
        /** Size of one sampled cell along the vertical axis. */
        private static final double CELL_UP = 1.0;

        @Override
        public @Nullable Vec3 entry(Vec3 pos, Vec3 facing, Vec3 from, Vec3 to) {
            double hFrom = from.subtract(pos).dot(facing);
            double hTo = to.subtract(pos).dot(facing);
            if (hFrom <= 0 || hTo > 0) {
                return null; // only a segment going from the front to the back crosses the disc
            }
            // hFrom is positive and hTo at most zero, so the divisor is positive and the fraction
            // lies in (0, 1]. For example, hFrom 2 and hTo -1 give a point 2/3 of the way along.
            Vec3 hit = from.lerp(to, hFrom / (hFrom - hTo));
            // The hit lies in the disc plane, so its distance to the centre is the radial
            // distance, checked against the radius.
            return hit.distanceToSqr(pos) <= radius * radius ? hit : null;
        }

        @Override
        public Vec3 nearestPoint(Vec3 pos, Vec3 facing, Vec3 from) {
            Vec3 rel = from.subtract(pos);
            // Dropping the facing component leaves the offset's projection onto the disc plane;
            // thickness plays no part here.
            Vec3 radial = rel.subtract(facing.scale(rel.dot(facing)));
            double length = radial.length();
            // Clamps to the rim: radius 2 and a projected distance of 4 scale the offset by 0.5. A
            // point on the axis gives the centre itself.
            return pos.add(length > radius ? radial.scale(radius / length) : radial);
        }

        // depth direction: the strongest facing component; the in-plane directions follow, so each 2D cell matches a box.
        @Override
        public List<AABB> boxes(Vec3 pos, Vec3 facing, AABB area) {
            List<AABB> result = new ArrayList<>();
            // This is a quick rejection before sampling. bounds() already holds half the
            // thickness, so the box tested here is padded by the full thickness.
            if (!bounds(pos, facing).inflate(THICKNESS / 2).intersects(area)) {
                return result;
            }
            Direction.Axis depth = depthAxis(facing);
            // u and v are the two axes other than depth: X gives (Y, Z), Y gives (X, Z) and Z
            // gives (X, Y).
            Direction.Axis u = depth == Direction.Axis.X ? Direction.Axis.Y : Direction.Axis.X;
            Direction.Axis v = depth == Direction.Axis.Z ? Direction.Axis.Y : Direction.Axis.Z;
            // For a unit facing, the strongest component is at least 1/sqrt(3) (about 0.577) in
            // size, so the divisions by it below stay finite.
            double dNormal = facing.get(depth);
            // The plane's depth changes by these per unit along u and v.
            double slopeU = facing.get(u) / dNormal;
            double slopeV = facing.get(v) / dNormal;
            // This is half the thickness measured along the depth axis: 0.1 when the facing lies
            // on that axis, and up to about 0.173 at the steepest tilt.
            double slant = THICKNESS / 2 / Math.abs(dNormal);
            // This is the farthest the slab reaches along the depth axis from the centre; box
            // depths are clipped to it.
            double depthReach = across(dNormal) + THICKNESS / 2 * Math.abs(dNormal);
            double uReach = across(facing.get(u));
            double vReach = across(facing.get(v));
            // cells are taller along the vertical axis.
            double cellU = cell(u);
            double cellV = cell(v);
            double u0 = Math.max(area.min(u), pos.get(u) - uReach);
            double u1 = Math.min(area.max(u), pos.get(u) + uReach);
            double v0 = Math.max(area.min(v), pos.get(v) - vReach);
            double v1 = Math.min(area.max(v), pos.get(v) + vReach);
            // Cells sit on a world grid of cell-size multiples, so boxes from different queries
            // line up. Each cell's edges are clipped to the reach and kept relative to the centre.
            for (int i = Mth.floor(u0 / cellU); i * cellU < u1; i++) {
                double au0 = Math.max(i * cellU, pos.get(u) - uReach) - pos.get(u);
                double au1 = Math.min((i + 1) * cellU, pos.get(u) + uReach) - pos.get(u);
                for (int j = Mth.floor(v0 / cellV); j * cellV < v1; j++) {
                    double av0 = Math.max(j * cellV, pos.get(v) - vReach) - pos.get(v);
                    double av1 = Math.min((j + 1) * cellV, pos.get(v) + vReach) - pos.get(v);
                    // This is the squared distance from the centre to the nearest plane point
                    // over the cell: nothing when the cell holds the centre, else the least
                    // over its edges, since a tilted plane can bring an edge point nearer than
                    // the cross-section point nearest the centre.
                    double near = clamp(au0, au1) == 0 && clamp(av0, av1) == 0 ? 0 : Math.min(
                            Math.min(edge(slopeU, slopeV, au0, av0, av1), edge(slopeU, slopeV, au1, av0, av1)),
                            Math.min(edge(slopeV, slopeU, av0, au0, au1), edge(slopeV, slopeU, av1, au0, au1)));
                    if (near > radius * radius) {
                        continue;
                    }
                    // surface depth at the cell corners, widened by the thickness.
                    double d00 = plane(facing, u, v, au0, av0);
                    double d01 = plane(facing, u, v, au0, av1);
                    double d10 = plane(facing, u, v, au1, av0);
                    double d11 = plane(facing, u, v, au1, av1);
                    // The plane is linear, so its depth extremes over the cell fall at the
                    // corners. Padding by slant and clipping to depthReach gives the box's depth
                    // span.
                    double cd0 = Math.max(Math.min(Math.min(d00, d01), Math.min(d10, d11)) - slant, -depthReach);
                    double cd1 = Math.min(Math.max(Math.max(d00, d01), Math.max(d10, d11)) + slant, depthReach);
                    // Boxes that only touch the area's depth faces are dropped too.
                    if (cd1 + pos.get(depth) <= area.min(depth) || cd0 + pos.get(depth) >= area.max(depth)) {
                        continue;
                    }
                    result.add(new AABB(
                            Vec3.ZERO.with(u, au0 + pos.get(u)).with(v, av0 + pos.get(v)).with(depth, cd0 + pos.get(depth)),
                            Vec3.ZERO.with(u, au1 + pos.get(u)).with(v, av1 + pos.get(v)).with(depth, cd1 + pos.get(depth))));
                }
            }
            return result;
        }

        @Override
        public Vec3 outward(Vec3 pos, Vec3 facing, Vec3 from) {
            // straight up or down for a lying disc, otherwise the horizontal part of the facing.
            Vec3 out = depthAxis(facing) == Direction.Axis.Y
                    ? new Vec3(0, Math.signum(facing.y), 0)
                    : new Vec3(facing.x, 0, facing.z).normalize();
            // A body exactly on the plane is sent to the front side.
            return from.subtract(pos).dot(facing) < 0 ? out.reverse() : out;
        }

        @Override
        public double radius() {
            return radius;
        }

        @Override
        public AABB bounds(Vec3 pos, Vec3 facing) {
            // A circle of radius r with unit normal n spans r * sqrt(1 - n_a^2) either way along
            // axis a, so a disc facing straight up reaches (r, 0, r).
            Vec3 reach = new Vec3(across(facing.x), across(facing.y), across(facing.z));
            return new AABB(pos.subtract(reach), pos.add(reach)).inflate(THICKNESS / 2);
        }

        /** Size of one sampled cell along the axis. */
        private static double cell(Direction.Axis axis) {
            return axis == Direction.Axis.Y ? CELL_UP : CELL;
        }

        /** How far the disc reaches along an axis, given the facing's component on it. */
        private double across(double facingPart) {
            // The max keeps a component that rounding pushes past 1 from giving a NaN.
            return radius * Math.sqrt(Math.max(0.0, 1.0 - facingPart * facingPart));
        }

        /** The axis the facing leans along most. */
        private static Direction.Axis depthAxis(Vec3 facing) {
            // Ties go to Y, since only a strictly larger component replaces it, then to X over Z:
            // (0.707, 0, 0.707) gives X.
            Direction.Axis depth = Direction.Axis.Y;
            for (Direction.Axis axis : Direction.Axis.values()) {
                if (Math.abs(facing.get(axis)) > Math.abs(facing.get(depth))) {
                    depth = axis;
                }
            }
            return depth;
        }

        /** The point of {@code [min, max]} nearest the centre. */
        private static double clamp(double min, double max) {
            // This clamps 0 into [min, max]; Math.clamp throws if min exceeds max.
            return Math.clamp(0.0, min, max);
        }

        /**
         * Least squared distance from the centre to the plane over the cell edge at {@code fixed},
         * along which the other coordinate runs {@code [min, max]}; the plane's depth changes by
         * {@code slopeFixed} and {@code slopeRun} per unit of each.
         */
        private static double edge(double slopeFixed, double slopeRun, double fixed, double min, double max) {
            // The squared distance is a parabola in the running coordinate; its lowest point,
            // clamped to the edge.
            double run = Math.clamp(-slopeFixed * slopeRun * fixed / (1 + slopeRun * slopeRun), min, max);
            double depth = slopeFixed * fixed + slopeRun * run;
            return fixed * fixed + run * run + depth * depth;
        }

        /** Depth of the surface plane at a point of the cross-section. */
        private static double plane(Vec3 facing, Direction.Axis u, Direction.Axis v, double au, double av) {
            // Solves facing . (au, av, d) = 0 for d. For example, a u component of 0.6, a depth
            // component of 0.8, au 1 and av 0 give -0.75.
            return -(facing.get(u) * au + facing.get(v) * av) / facing.get(depthAxis(facing));
        }
    }

    /** A truncated cone: {@code tipRadius} over the centre, widening to {@code baseRadius} {@code length} below. */
    record Cone(double length, double baseRadius, double tipRadius) implements ShieldShape {
        @Override
        public double radius() {
            // This is the distance from the centre to the base rim.
            return Math.hypot(length, baseRadius);
        }

        @Override
        public AABB bounds(Vec3 pos, Vec3 facing) {
            // The walls are straight between the two rims, so the union of the end-disc boxes
            // covers the cone. The base disc sits {@code length} back along the facing.
            AABB lower = new Disc(baseRadius).bounds(pos.subtract(facing.scale(length)), facing);
            AABB upper = new Disc(tipRadius).bounds(pos, facing);
            return lower.minmax(upper);
        }

        @Override
        public @Nullable Vec3 entry(Vec3 pos, Vec3 facing, Vec3 from, Vec3 to) {
            Vec3 p = from.subtract(pos);
            Vec3 u = to.subtract(from);
            double h = p.dot(facing);
            double hu = u.dot(facing);
            // The top cap is a disc at the centre and is tried before the wall.
            Vec3 cap = new Disc(tipRadius).entry(pos, facing, from, to);
            if (cap != null) {
                return cap;
            }
            // The radius grows by slope per unit down, so length 2, base 3 and tip 1 give slope 1.
            // g is the radius at the start's height h, which is negative below the cap.
            double slope = (baseRadius - tipRadius) / length;
            Vec3 perpP = p.subtract(facing.scale(h));
            Vec3 perpU = u.subtract(facing.scale(hu));
            double g = tipRadius - slope * h;
            // a t^2 + b t + c equals |perp(p + t u)|^2 - (g - slope hu t)^2, which is zero on the
            // wall. c is its value at the start, at most zero within the radius.
            double a = perpU.lengthSqr() - slope * slope * hu * hu;
            double b = 2 * (perpP.dot(perpU) + g * slope * hu);
            double c = perpP.lengthSqr() - g * g;
            if (h <= 0 && h >= -length && c <= 0) {
                return null; // begins inside
            }
            double disc = b * b - 4 * a * c;
            if (disc < 0) {
                return null;
            }
            // With no quadratic term the equation is linear: t = -c / b, with rate b.
            if (a == 0) {
                return b == 0 ? null : crossing(from, u, h, hu, -c / b, b);
            }
            double root = Math.sqrt(disc);
            double t1 = (-b - root) / (2 * a);
            // 2 a t + b is the equation's rate at the root, and must be at most zero for an inward
            // path. The (-b - root) root is tried first, and the other only when the first is no
            // entry.
            Vec3 wall = crossing(from, u, h, hu, t1, 2 * a * t1 + b);
            return wall != null ? wall : crossing(from, u, h, hu, (-b + root) / (2 * a), 2 * a * ((-b + root) / (2 * a)) + b);
        }

        /** The hit point at time {@code t} if it lies on the segment and the cone's wall, with the path entering there. */
        private @Nullable Vec3 crossing(Vec3 from, Vec3 u, double h, double hu, double t, double derivative) {
            double along = h + hu * t;
            // The height range also rejects roots on the wall's extension past either end,
            // including the mirrored half beyond the apex.
            return t >= 0 && t <= 1 && along <= 0 && along >= -length && derivative <= 0
                    ? from.add(u.scale(t)) : null;
        }
    }

    /** A sphere centred at the position. */
    record Dome(double radius) implements ShieldShape {
        @Override
        public double radius() {
            return radius;
        }

        @Override
        public AABB bounds(Vec3 pos, Vec3 facing) {
            return new AABB(pos, pos).inflate(radius);
        }

        @Override
        public @Nullable Vec3 entry(Vec3 pos, Vec3 facing, Vec3 from, Vec3 to) {
            Vec3 p = from.subtract(pos);
            Vec3 u = to.subtract(from);
            double r2 = radius * radius;
            double a = u.lengthSqr();
            double c = p.lengthSqr() - r2;
            if (c <= 0 || a == 0) {
                return null; // begins inside or doesn't move
            }
            double b = 2 * p.dot(u);
            // A negative discriminant means the line misses the sphere.
            double disc = b * b - 4 * a * c;
            if (disc < 0) {
                return null;
            }
            double t = (-b - Math.sqrt(disc)) / (2 * a); // the earlier root: where the segment first meets the surface
            // Starting outside, both roots share a sign, so a negative t means the sphere lies
            // behind the start.
            return t >= 0 && t <= 1 ? from.add(u.scale(t)) : null;
        }
    }
}
