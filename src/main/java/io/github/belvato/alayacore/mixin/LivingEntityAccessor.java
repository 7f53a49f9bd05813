/*
 * Both accessors touch the same lastHurt field, so a value written through the setter is what the
 * getter returns next.
 */
package io.github.belvato.alayacore.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads and writes {@link LivingEntity}'s {@code lastHurt} field.
 */
@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {
    @Accessor("lastHurt")
    float alayacore$lastHurt();

    @Accessor("lastHurt")
    void alayacore$setLastHurt(float lastHurt);
}
