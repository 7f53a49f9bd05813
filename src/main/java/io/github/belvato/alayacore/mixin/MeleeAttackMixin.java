/*
 * Changes Player.attack in two places: the attribute value read there gets the servant melee bonus
 * added, and the hurt call is handed to HitCooldown as a deferred action.
 */
package io.github.belvato.alayacore.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import io.github.belvato.alayacore.combat.HitCooldown;
import io.github.belvato.alayacore.combat.ServantBonus;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Adds {@link ServantBonus#melee} to every swing of {@code attack} and runs its hurt through {@link HitCooldown#melee}.
 */
@Mixin(Player.class)
abstract class MeleeAttackMixin {
    @ModifyExpressionValue(method = "attack", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Player;getAttributeValue(Lnet/minecraft/core/Holder;)D"))
    private double alayacore$classAttack(double damage) {
        // The bonus is added on top of whatever the attribute returned, so it stacks with weapon
        // and effect modifiers.
        return damage + ServantBonus.melee((Player) (Object) this);
    }

    @WrapOperation(method = "attack", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;hurtServer(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/damagesource/DamageSource;F)Z"))
    private boolean alayacore$melee(Entity target, ServerLevel level, DamageSource source, float amount, Operation<Boolean> hurt) {
        // The original hurt runs only if HitCooldown calls the supplier, and attack receives
        // melee's boolean in place of the hurt result.
        return HitCooldown.melee((Player) (Object) this, target, () -> hurt.call(target, level, source, amount));
    }
}
