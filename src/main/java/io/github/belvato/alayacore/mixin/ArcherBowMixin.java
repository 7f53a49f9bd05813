package io.github.belvato.alayacore.mixin;

import io.github.belvato.alayacore.bow.ArcherBows;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Applies the archer's bow rules to draw power and arrow speed.
 */
@Mixin(BowItem.class)
abstract class ArcherBowMixin {

    /**
     * Replaces the vanilla draw curve in {@code releaseUsing} with {@link ArcherBows#power(LivingEntity, int)}.
     */
    @Redirect(
            method = "releaseUsing",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/BowItem;getPowerForTime(I)F"
            )
    )
    private float alayacore$drawPower(int tick, ItemStack stack, Level level, LivingEntity shooter, int timeLeft) {
        // The first parameter is the value vanilla would have passed to getPowerForTime. The rest
        // are releaseUsing's own arguments, of which only the shooter is used.
        return ArcherBows.power(shooter, tick);
    }

    /**
     * Scales the arrow's velocity by the shooter's bar in {@code shootProjectile}.
     */
    @ModifyVariable(method = "shootProjectile", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float alayacore$arrowSpeed(
            float speed,
            LivingEntity shooter,
            Projectile projectile,
            int index,
            float velocity,
            float inaccuracy,
            float angle,
            @Nullable LivingEntity target
    ) {
        // With argsOnly and ordinal 0, this replaces the first float parameter of shootProjectile,
        // listed here as velocity, for the rest of that method. For example, a multiplier of 1.5
        // turns 3.0 into 4.5.
        return speed * ArcherBows.speedMultiplier(ArcherBows.bar(shooter));
    }
}
