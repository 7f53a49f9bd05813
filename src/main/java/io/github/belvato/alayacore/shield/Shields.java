package io.github.belvato.alayacore.shield;

import io.github.belvato.alayacore.combat.Attacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Shields standing in the way of shots, blows and block breaking. */
public final class Shields {
    /**
     * Shields are looked up within this many blocks of the path, as SolidShields does; a shape
     * reaching further past its entity's box goes unseen.
     */
    private static final double SEARCH = 32.0;

    private Shields() {}

    /** A shield crossed by a path, and the point where the path enters it. */
    public record Hit(ShieldEntity shield, Vec3 entry) {}

    /** The live shield the segment {@code from -> to} enters first, or null when it crosses none. */
    public static @Nullable Hit firstHit(ServerLevel level, Vec3 from, Vec3 to) {
        return firstHit(near(level, new AABB(from, to)), from, to);
    }

    private static @Nullable Hit firstHit(List<ShieldEntity> shields, Vec3 from, Vec3 to) {
        Hit first = null;
        for (ShieldEntity shield : shields) {
            Vec3 entry = shield.shape().entry(shield.position(), shield.getLookAngle(), from, to);
            // The nearest entry to the start wins, whatever order the shields were found in.
            if (entry != null && (first == null || entry.distanceToSqr(from) < first.entry().distanceToSqr(from))) {
                first = new Hit(shield, entry);
            }
        }
        return first;
    }

    /**
     * Hurts {@code target}, unless a shield stands between whoever dealt the blow and the target:
     * then that shield takes the hit instead. Without a dealer the target is hurt directly.
     */
    public static boolean hurt(ServerLevel level, Entity target, DamageSource source, float damage) {
        Entity dealer = Attacks.dealer(source);
        if (dealer != null) {
            // Both ends are the bodies' centres, so a shield at chest height stops a shot at chest height.
            Hit hit = firstHit(level, dealer.getBoundingBox().getCenter(), target.getBoundingBox().getCenter());
            if (hit != null && hit.shield() != target) {
                return hit.shield().hurtAt(level, source, damage, hit.entry());
            }
        }
        return target.hurtServer(level, source, damage);
    }

    /** The positions whose centre can be reached from {@code origin} without crossing a shield. */
    public static List<BlockPos> unshielded(ServerLevel level, Vec3 origin, List<BlockPos> positions) {
        // One look-up covers the origin and every block, so each block only tests the shapes.
        AABB area = new AABB(origin, origin);
        for (BlockPos pos : positions) {
            Vec3 centre = Vec3.atCenterOf(pos);
            area = area.minmax(new AABB(centre, centre));
        }
        List<ShieldEntity> shields = near(level, area);
        if (shields.isEmpty()) {
            return positions;
        }
        List<BlockPos> open = new ArrayList<>();
        for (BlockPos pos : positions) {
            if (firstHit(shields, origin, Vec3.atCenterOf(pos)) == null) {
                open.add(pos);
            }
        }
        return open;
    }

    private static List<ShieldEntity> near(ServerLevel level, AABB area) {
        return level.getEntitiesOfClass(ShieldEntity.class, area.inflate(SEARCH), ShieldEntity::isAlive);
    }
}
