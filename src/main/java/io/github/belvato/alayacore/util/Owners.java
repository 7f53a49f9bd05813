package io.github.belvato.alayacore.util;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

/**
 * Resolving an owner UUID to the entity it names.
 *
 * <p>The id resolves through the server's player list first, so a player on any dimension is
 * found, and falls back to a living entity in the given level for owners that are not players.
 */
public final class Owners {
  private Owners() {}

  public static @Nullable LivingEntity find(ServerLevel level, @Nullable UUID id) {
    if (id == null) return null;
    // The player list is checked first because level.getEntity only sees this one level.
    ServerPlayer player = level.getServer().getPlayerList().getPlayer(id);
    if (player != null) return player;
    // An entity that has this id but is not living resolves to null, the same as no entity at all.
    return level.getEntity(id) instanceof LivingEntity living ? living : null;
  }
}
