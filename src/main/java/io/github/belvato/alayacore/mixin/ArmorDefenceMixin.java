/*
 * Wraps three calls inside LivingEntity's armor and magic damage reduction so AttackDefence can
 * adjust them for each damage source. The armor value is changed before the host's absorption
 * runs, and the absorbed result is then adjusted once more. Armor wear is either dropped or
 * rescaled by ContinuousSource, and enchantment protection is rewritten after the host computes
 * it.
 */
package io.github.belvato.alayacore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import io.github.belvato.alayacore.combat.AttackDefence;
import io.github.belvato.alayacore.combat.ContinuousSource;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hands the armor and protection a hit meets to {@link AttackDefence}, and the armor it wears to
 * {@link ContinuousSource#armorWear}.
 */
@Mixin(LivingEntity.class)
abstract class ArmorDefenceMixin {
    @WrapOperation(method = "getDamageAfterArmorAbsorb", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/damagesource/CombatRules;getDamageAfterAbsorb(FFF)F"))
    private float alayacore$armor(float damage, float armor, float toughness, Operation<Float> absorb,
            @Local(argsOnly = true) DamageSource source) {
        // The unreduced damage goes both into the host absorption and into damageAfterArmor, so
        // that method sees the hit before and after armor; toughness passes through unchanged.
        return AttackDefence.damageAfterArmor(source, damage, absorb.call(damage, AttackDefence.armor(source, armor), toughness));
    }

    @WrapOperation(method = "getDamageAfterArmorAbsorb", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;hurtArmor(Lnet/minecraft/world/damagesource/DamageSource;F)V"))
    private void alayacore$wear(LivingEntity entity, DamageSource source, float damage, Operation<Void> hurt) {
        // When wearsArmor is false the host's hurtArmor call is skipped entirely, so this hit
        // costs the armor no durability.
        if (AttackDefence.wearsArmor(source)) {
            hurt.call(entity, source, ContinuousSource.armorWear(entity, source, damage));
        }
    }

    @WrapOperation(method = "getDamageAfterMagicAbsorb", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/item/enchantment/EnchantmentHelper;getDamageProtection(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/damagesource/DamageSource;)F"))
    private float alayacore$protection(ServerLevel level, LivingEntity entity, DamageSource source, Operation<Float> protection) {
        // The host computes protection first from level, entity and source, and AttackDefence only
        // reshapes that finished number.
        return AttackDefence.protection(source, protection.call(level, entity, source));
    }
}
