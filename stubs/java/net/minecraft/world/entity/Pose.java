// Stand-in for Minecraft (the host), not part of the mod: an entity's body pose.
package net.minecraft.world.entity;

public enum Pose { STANDING, CROUCHING }
