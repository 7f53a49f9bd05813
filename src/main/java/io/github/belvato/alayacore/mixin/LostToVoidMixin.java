package io.github.belvato.alayacore.mixin;

import io.github.belvato.alayacore.item.LostToVoid;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports item entities that fall below the world on the server to {@link LostToVoid}.
 */
@Mixin(Entity.class)
abstract class LostToVoidMixin {
    /** Runs at HEAD, before {@code onBelowWorld} handles the entity. */
    @Inject(method = "onBelowWorld", at = @At("HEAD"))
    private void alayacore$lostToVoid(CallbackInfo ci) {
        // The mixin targets every Entity, so this filters to item entities. Client-side levels are
        // skipped, so LostToVoid only receives server items.
        if ((Object) this instanceof ItemEntity item && item.level() instanceof ServerLevel level) {
            LostToVoid.lost(level, item);
        }
    }
}
