package io.github.belvato.alayacore.mixin;

import io.github.belvato.alayacore.marble.RealityMarbles;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells {@link RealityMarbles} when a living entity has been teleported.
 */
@Mixin(Entity.class)
abstract class MarbleTeleportMixin {
    /**
     * Runs at the RETURN of {@code teleportSetPosition}, once the new position is set.
     */
    @Inject(method = "teleportSetPosition", at = @At("RETURN"))
    private void alayacore$marbleDisplaced(CallbackInfo ci) {
        // Both teleport paths report here, so RealityMarbles sees every teleport either method
        // performs.
        alayacore$displaced();
    }

    /**
     * Runs at the RETURN of {@code teleportTo(x, y, z)}, once the new position is set.
     */
    @Inject(method = "teleportTo(DDD)V", at = @At("RETURN"))
    private void alayacore$marbleSnapped(double x, double y, double z, CallbackInfo ci) {
        // The target coordinates are unused; the entity's position has already been set by RETURN.
        alayacore$displaced();
    }

    /** Only living entities are reported. */
    @Unique
    private void alayacore$displaced() {
        // Non-living entities are silently ignored.
        if ((Object) this instanceof LivingEntity entity) RealityMarbles.displaced(entity);
    }
}
