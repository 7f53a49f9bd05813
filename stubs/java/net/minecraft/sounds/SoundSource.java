// Stand-in for Minecraft (the host), not part of the mod: the volume channel a sound plays on.
package net.minecraft.sounds;

public enum SoundSource { MASTER, WEATHER }
