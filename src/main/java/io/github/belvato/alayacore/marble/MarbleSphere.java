package io.github.belvato.alayacore.marble;

import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Pure containment geometry shared by every reality source. */
public final class MarbleSphere {
    private MarbleSphere() {}

    public static boolean contains(Vec3 center, double radius, Vec3 point) {
        // Compares squared distances, so no square root is needed; a point exactly on the boundary
        // counts as inside.
        return point.distanceToSqr(center) <= radius * radius;
    }

    /** First {@code t} in {@code [0, 1]} where the segment enters the sphere; 0 when it starts inside. */
    public static double entry(Vec3 center, double radius, Vec3 from, Vec3 to) {
        return crossing(center, radius, from, to, false);
    }

    private static double exit(Vec3 center, double radius, Vec3 from, Vec3 to) {
        return crossing(center, radius, from, to, true);
    }

    /**
     * Solves |offset + t·delta|² = r² as quadratic·t² + 2·linear·t + constant = 0. Example: center
     * at the origin, radius 1, from (-2,0,0) to (2,0,0) gives constant 3, quadratic 16, linear -8
     * and discriminant 16, so entry is (8 - 4) / 16 = 0.25, the point (-1,0,0).
     */
    private static double crossing(Vec3 center, double radius, Vec3 from, Vec3 to, boolean leaving) {
        Vec3 offset = from.subtract(center);
        double constant = offset.lengthSqr() - radius * radius;
        // A start inside or on the boundary enters at once.
        if (constant <= 0.0 && !leaving) return 0.0;
        // Leaving is only defined for a start inside the sphere.
        if (constant > 0.0 && leaving) return Double.NaN;
        Vec3 delta = to.subtract(from);
        double quadratic = delta.lengthSqr();
        // For a zero-length segment, an inside start leaves at t 0 and an outside start never
        // enters.
        if (quadratic == 0.0) return leaving ? 0.0 : Double.NaN;
        double linear = offset.dot(delta);
        double discriminant = linear * linear - quadratic * constant;
        if (discriminant < 0.0) return Double.NaN;
        // With an inside start, constant ≤ 0, so the larger root is ≥ 0. A capped value of 1 means
        // the segment ends inside.
        if (leaving) return Math.min(1.0, (-linear + Math.sqrt(discriminant)) / quadratic);
        double fraction = (-linear - Math.sqrt(discriminant)) / quadratic;
        // An entry behind the start or past the end is a miss.
        return fraction >= 0.0 && fraction <= 1.0 ? fraction : Double.NaN;
    }

    /**
     * The boundary point where the segment enters the sphere. A start already inside yields the
     * point where the segment leaves, or its end when it stays inside.
     */
    public static @Nullable Vec3 impact(Vec3 center, double radius, Vec3 from, Vec3 to) {
        double entry = entry(center, radius, from, to);
        if (Double.isNaN(entry)) return null;
        // Entry is 0 only for an inside start, so exit then always has a real root.
        double leaving = entry == 0.0 ? exit(center, radius, from, to) : Double.NaN;
        return from.lerp(to, Double.isNaN(leaving) ? entry : leaving);
    }
}
