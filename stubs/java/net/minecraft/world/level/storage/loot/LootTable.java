// Stand-in for Minecraft (the host), not part of the mod: a loot table, named here only by its registry key.
package net.minecraft.world.level.storage.loot;

public final class LootTable {}
