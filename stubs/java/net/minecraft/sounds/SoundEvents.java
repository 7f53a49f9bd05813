// Stand-in for Minecraft (the host), not part of the mod: built-in sounds.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only the trident thunder sound is defined here, unlike Minecraft, whose SoundEvents registers
 * every built-in sound.
 */
public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> TRIDENT_THUNDER = register("item.trident.thunder");

    private SoundEvents() {}

    private static Holder.Reference<SoundEvent> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, new SoundEvent(id));
    }
}
