/*
 * Wraps both ways a block can be right-clicked, empty-handed and with an item, so every such use
 * on any block state goes through CakeFoods.interact. Each wrapper passes the block state and the
 * player, plus a deferred call to the vanilla method. CakeFoods therefore decides whether and when
 * the normal interaction runs.
 */
package io.github.belvato.alayacore.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import io.github.belvato.alayacore.mana.CakeFoods;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Routes block right-clicks through {@link CakeFoods}.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
abstract class CakeInteractionMixin {
    @WrapMethod(method = "useWithoutItem")
    private InteractionResult alayacore$cakeWithoutItem(
        Level level,
        Player player,
        BlockHitResult hit,
        Operation<InteractionResult> original
    ) {
        // The double cast lets the mixin class, which is not a BlockState at compile time, refer
        // to the block state it is merged into.
        return CakeFoods.interact((BlockState) (Object) this, player, () -> original.call(level, player, hit));
    }

    @WrapMethod(method = "useItemOn")
    private InteractionResult alayacore$cakeWithItem(
        ItemStack itemStack,
        Level level,
        Player player,
        InteractionHand hand,
        BlockHitResult hit,
        Operation<InteractionResult> original
    ) {
        return CakeFoods.interact((BlockState) (Object) this, player, () -> original.call(itemStack, level, player, hand, hit));
    }
}
