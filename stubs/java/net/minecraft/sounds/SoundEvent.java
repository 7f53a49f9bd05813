// Stand-in for Minecraft (the host), not part of the mod: a sound that can be played.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
