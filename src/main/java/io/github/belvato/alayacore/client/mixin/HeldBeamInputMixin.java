package io.github.belvato.alayacore.client.mixin;

import io.github.belvato.alayacore.beam.HeldBeam;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Slows the local player while a held beam restricts movement, reusing vanilla's item-use
 *  slowdown. The movement rules themselves live in {@link HeldBeam}.
 */
@Mixin(LocalPlayer.class)
abstract class HeldBeamInputMixin {
    /**
     * Makes {@code modifyInput} treat a movement-restricting beam like using an item, so the
     * input vector gets the item-use scaling.
     */
    @Redirect(
        method = "modifyInput",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;isUsingItem()Z")
    )
    private boolean alayacore$heldBeamUsingInput(final LocalPlayer player) {
        // Vanilla item use still counts, so the beam only adds slowdown, never removes it.
        return player.isUsingItem() || HeldBeam.restrictsMovement(player);
    }

    /**
     * Replaces the item-use speed multiplier with the beam's movement multiplier while the beam
     * restricts movement.
     */
    @Inject(method = "itemUseSpeedMultiplier", at = @At("HEAD"), cancellable = true)
    private void alayacore$heldBeamInputScale(final CallbackInfoReturnable<Float> cir) {
        // The double cast is needed because the mixin class is not a LocalPlayer subtype at
        // compile time.
        final LocalPlayer self = (LocalPlayer) (Object) this;
        // Without a restricting beam nothing is set and the vanilla multiplier runs.
        if (HeldBeam.restrictsMovement(self)) cir.setReturnValue(HeldBeam.movementMultiplier(self));
    }

    /**
     * Reports the player as slowed by item use while the beam restricts movement.
     */
    @Inject(method = "isSlowDueToUsingItem", at = @At("HEAD"), cancellable = true)
    private void alayacore$heldBeamSlowUse(final CallbackInfoReturnable<Boolean> cir) {
        // Only forces true; otherwise the vanilla check decides.
        if (HeldBeam.restrictsMovement((LocalPlayer) (Object) this)) cir.setReturnValue(true);
    }
}
