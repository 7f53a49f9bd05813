// Stand-in for Minecraft (the host), not part of the mod: the key of one game rule and its default value.
package net.minecraft.world.level.gamerules;

import net.minecraft.resources.Identifier;

public record GameRule<T>(Identifier id, T defaultValue) {}
