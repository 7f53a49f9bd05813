/*
 * Intercepts every server-side hurt call on a living entity. Only damage from a ContinuousSource
 * is handed to HitCooldown, which gets the vanilla call as a supplier and so controls whether it
 * runs.
 */
package io.github.belvato.alayacore.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import io.github.belvato.alayacore.combat.ContinuousSource;
import io.github.belvato.alayacore.combat.HitCooldown;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Hands damage from a {@link ContinuousSource} to {@link HitCooldown}; other damage passes through unchanged.
 */
@Mixin(LivingEntity.class)
abstract class ContinuousDamageMixin {
    @WrapMethod(method = "hurtServer")
    private boolean alayacore$continuous(
        ServerLevel level,
        DamageSource source,
        float amount,
        Operation<Boolean> hurt
    ) {
        // Whatever HitCooldown.continuous returns becomes hurtServer's result, so it decides
        // whether callers see the hit as landed.
        return source instanceof ContinuousSource
            ? HitCooldown.continuous((LivingEntity) (Object) this, () -> hurt.call(level, source, amount))
            : hurt.call(level, source, amount);
    }
}
