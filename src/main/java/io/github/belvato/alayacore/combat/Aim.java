package io.github.belvato.alayacore.combat;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Where something hits along the line of sight: the nearest living thing, else the block. */
public final class Aim {
    /** Grace around each hitbox so attacks land reliably. */
    private static final double PICK_MARGIN = 1.0;

    private Aim() {}

    /** Point the caster is aiming at along its look direction, no further than {@code maxRange}. */
    public static Vec3 point(LivingEntity caster, double maxRange) {
        return point(caster, caster.getLookAngle(), maxRange);
    }

    /** Point the caster is aiming at along {@code ray}, no further than {@code maxRange}. */
    public static Vec3 point(LivingEntity caster, Vec3 ray, double maxRange) {
        // The block hit bounds the entity search, so a wall in front hides anything behind it.
        // With no block in range, the end is the point at full maxRange.
        Vec3 end = block(caster, ray, maxRange).getLocation();
        LivingEntity hit = targetAlong(caster, end);
        // Aims at the middle of the target's box rather than where the ray enters it.
        return hit != null ? hit.getBoundingBox().getCenter() : end;
    }

    /** The living thing the caster is looking at, within {@code maxRange}. */
    public static @Nullable LivingEntity target(LivingEntity caster, double maxRange) {
        return targetAlong(caster, block(caster, caster.getLookAngle(), maxRange).getLocation());
    }

    /** The nearest living thing whose hitbox {@code [eye, end]} touches. */
    private static @Nullable LivingEntity targetAlong(LivingEntity caster, Vec3 end) {
        Vec3 eye = caster.getEyePosition();
        LivingEntity hit = null;
        double nearest = Double.MAX_VALUE;
        for (Entity entity : caster.level()
                .getEntities(caster, new AABB(eye, end).inflate(PICK_MARGIN),
                        candidate -> candidate instanceof LivingEntity living && living.isAlive() && !living.isSpectator())) {
            // The same margin as the search box, so any entity this clip can reach is among the
            // candidates. An eye already inside the box hits it at the eye itself.
            AABB box = entity.getBoundingBox().inflate(PICK_MARGIN);
            Optional<Vec3> clip = box.contains(eye) ? Optional.of(eye) : box.clip(eye, end);
            if (clip.isEmpty()) {
                continue;
            }
            // Squared distance is enough to compare. On a tie the entity found first is kept.
            double distance = clip.get().distanceToSqr(eye);
            if (distance < nearest) {
                nearest = distance;
                hit = (LivingEntity) entity;
            }
        }
        return hit;
    }

    /** The first solid block along {@code ray} from the caster's eyes, within {@code maxRange}. */
    private static BlockHitResult block(LivingEntity caster, Vec3 ray, double maxRange) {
        Vec3 eye = caster.getEyePosition();
        return caster.level().clip(new ClipContext(eye, eye.add(ray.normalize().scale(maxRange)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
    }
}
