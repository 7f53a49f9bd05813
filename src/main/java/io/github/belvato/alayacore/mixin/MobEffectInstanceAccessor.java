package io.github.belvato.alayacore.mixin;

import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the {@code hiddenEffect} nested inside a {@link MobEffectInstance}.
 */
@Mixin(MobEffectInstance.class)
public interface MobEffectInstanceAccessor {
    /**
     * Returns null when the instance has no hidden effect, so callers must check.
     */
    @Accessor("hiddenEffect")
    MobEffectInstance alayacore$hiddenEffect();
}
