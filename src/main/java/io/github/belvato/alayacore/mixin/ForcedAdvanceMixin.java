/*
 * Runs ForcedAdvance once per movement step of each living entity, before vanilla movement uses
 * that step's input.
 */
package io.github.belvato.alayacore.mixin;

import io.github.belvato.alayacore.combat.ForcedAdvance;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@link ForcedAdvance#drive} act at the start of every {@code travel} call.
 */
@Mixin(LivingEntity.class)
abstract class ForcedAdvanceMixin {
    @Inject(method = "travel", at = @At("HEAD"))
    private void alayacore$forcedAdvance(Vec3 input, CallbackInfo ci) {
        // The input vector is ignored; drive gets only the entity, cast from the mixin class to
        // the LivingEntity it is merged into.
        ForcedAdvance.drive((LivingEntity) (Object) this);
    }
}
