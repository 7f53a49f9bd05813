// Stand-in for Minecraft (the host), not part of the mod: why an entity is spawned.
package net.minecraft.world.entity;

public enum EntitySpawnReason { NATURAL, CHUNK_GENERATION, STRUCTURE, PATROL, SPAWNER, EVENT, COMMAND, SPAWN_ITEM_USE, TRIGGERED }
