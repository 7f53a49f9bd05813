// Stand-in for Minecraft (the host), not part of the mod: what a projectile does when its target turns it away.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface ProjectileDeflection {
    ProjectileDeflection NONE = (projectile, deflector) -> {};

    void deflect(Projectile projectile, @Nullable Entity deflector);
}
