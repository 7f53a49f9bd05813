package io.github.belvato.alayacore.mixin;

import io.github.belvato.alayacore.item.WeaponRules;

import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@link WeaponRules} keep weapons before the inventory is dropped on death.
 */
@Mixin(Inventory.class)
abstract class KeptOnDeathMixin {
    /**
     * Runs at HEAD, before {@code dropAll} drops anything.
     */
    @Inject(method = "dropAll", at = @At("HEAD"))
    private void alayacore$keepWeapons(CallbackInfo ci) {
        // This must run before dropAll removes anything. Whatever is still in the inventory after
        // keepOnDeath returns is dropped as usual.
        WeaponRules.keepOnDeath((Inventory) (Object) this);
    }
}
