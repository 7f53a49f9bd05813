package io.github.belvato.alayacore.mixin;

import io.github.belvato.alayacore.marble.RealityMarbles;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Refuses block placement that {@link RealityMarbles} forbids.
 *
 * <p>When a placement is refused, a server player's inventory is resent so the client does not
 * keep a stale view of the held stack.
 */
@Mixin(BlockItem.class)
abstract class MarbleBlockItemMixin {

    @Inject(method = "canPlace", at = @At("HEAD"), cancellable = true)
    private void alayacore$marblePlacement(
        BlockPlaceContext context,
        BlockState blockState,
        CallbackInfoReturnable<Boolean> cir
    ) {
        if (RealityMarbles.refusesPlacement(context, blockState)) {
            if (context.getPlayer() instanceof ServerPlayer player) {
                // Resending the inventory menu corrects a client that already predicted the
                // placement and changed the held stack.
                player.inventoryMenu.sendAllDataToRemote();
            }
            // The value is only set when refused, and setting it skips the vanilla check entirely.
            cir.setReturnValue(false);
        }
    }
}
