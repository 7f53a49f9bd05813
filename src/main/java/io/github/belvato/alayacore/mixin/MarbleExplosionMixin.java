package io.github.belvato.alayacore.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.github.belvato.alayacore.marble.RealityMarbles;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ServerExplosion;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Removes block positions protected by {@link RealityMarbles} from the explosion's list of
 * exploded positions, at the {@code RETURN} of {@code calculateExplodedPositions}.
 */
@Mixin(ServerExplosion.class)
abstract class MarbleExplosionMixin {

    /**
     * Shadowed so protection is checked against the explosion's own level.
     */
    @Shadow
    @Final
    private ServerLevel level;

    @ModifyReturnValue(method = "calculateExplodedPositions", at = @At("RETURN"))
    private List<BlockPos> alayacore$keepMarbleTerrain(List<BlockPos> toBlow) {
        // This mutates the returned list in place, so that list must be modifiable. Positions
        // removed here are left out of the exploded set.
        toBlow.removeIf(pos ->
            RealityMarbles.protects(level, pos)
        );

        return toBlow;
    }
}
