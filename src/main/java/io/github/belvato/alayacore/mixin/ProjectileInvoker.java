/*
 * Lets other code run a projectile's own hit-or-deflect handling for a given hit result. It
 * returns the deflection the projectile chose.
 */
package io.github.belvato.alayacore.mixin;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@link Projectile}'s {@code hitTargetOrDeflectSelf(HitResult)}.
 */
@Mixin(Projectile.class)
public interface ProjectileInvoker {
    @Invoker("hitTargetOrDeflectSelf")
    ProjectileDeflection alayacore$hitTargetOrDeflectSelf(HitResult result);
}
