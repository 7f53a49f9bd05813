/*
 * Lets other code replace an advancement's name and call its static name-decorating method,
 * through accessor and invoker code that Mixin generates.
 */
package io.github.belvato.alayacore.mixin;

import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Advancement.class)
public interface AdvancementAccessor {
    /**
     * Mutable accessor for the {@code name} field on {@link Advancement}.
     */
    @Mutable
    @Accessor("name")
    void alayacore$setName(Optional<Component> name);

    /**
     * Static invoker for {@code Advancement.decorateName(DisplayInfo)}.
     */
    @Invoker("decorateName")
    static Component alayacore$decorateName(DisplayInfo display) {
        // Mixin replaces this body with a call to decorateName, so the throw runs only if the
        // invoker was never applied.
        throw new AssertionError();
    }
}
