package io.github.belvato.alayacore.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.github.belvato.alayacore.shield.SolidShields;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Adds the solid shields that block a moving entity to the colliders the host gathers for it, so
 * bodies cannot walk into them.
 */
@Mixin(Entity.class)
abstract class ShieldCollidersMixin {
    @ModifyReturnValue(method = "collectColliders", at = @At("RETURN"))
    private static List<VoxelShape> alayacore$withShields(List<VoxelShape> colliders, @Nullable Entity entity,
            Level level, List<VoxelShape> entityColliders, AABB area) {
        return entity == null ? colliders : SolidShields.withShields(entity, area, colliders);
    }
}
