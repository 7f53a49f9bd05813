/*
 * Lets other code change an advancement display's description text after the display is built.
 */
package io.github.belvato.alayacore.mixin;

import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Mutable accessor for {@link DisplayInfo}'s {@code description} field.
 */
@Mixin(DisplayInfo.class)
public interface DisplayInfoAccessor {
    @Mutable
    @Accessor("description")
    void alayacore$setDescription(Component description);
}
