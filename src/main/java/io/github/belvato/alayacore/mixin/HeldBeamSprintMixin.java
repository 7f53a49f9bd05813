package io.github.belvato.alayacore.mixin;

import io.github.belvato.alayacore.beam.HeldBeam;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blocks starting a sprint while a held beam restricts movement; stopping a sprint is never blocked.
 */
@Mixin(LivingEntity.class)
abstract class HeldBeamSprintMixin {
    @Inject(method = "setSprinting", at = @At("HEAD"), cancellable = true)
    private void alayacore$heldBeamNoSprint(boolean sprinting, CallbackInfo ci) {
        // Only a request to start sprinting is cancelled. setSprinting(false) always passes, so an
        // entity can still stop sprinting while restricted.
        if (sprinting && HeldBeam.restrictsMovement((LivingEntity) (Object) this)) {
            ci.cancel();
        }
    }
}
