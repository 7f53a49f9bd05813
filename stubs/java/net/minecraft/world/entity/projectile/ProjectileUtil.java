// Stand-in for Minecraft (the host), not part of the mod: finding the first entity a moving projectile meets.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** The entity in {@code area} (passing {@code filter}) whose box grown by {@code margin} the segment enters first. */
    public static @Nullable EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area,
                                                              Predicate<Entity> filter, float margin) {
        EntityHitResult nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : level.getEntities(projectile, area, filter)) {
            var point = entity.getBoundingBox().inflate(margin).clip(from, to);
            if (point.isPresent() && point.get().distanceToSqr(from) < best) {
                best = point.get().distanceToSqr(from);
                nearest = new EntityHitResult(entity, point.get());
            }
        }
        return nearest;
    }
}
