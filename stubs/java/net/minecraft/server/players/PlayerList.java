// Stand-in for Minecraft (the host), not part of the mod: the joined players; join, leave and respawn.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }

    public @Nullable ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) if (player.getUUID().equals(uuid)) return player;
        return null;
    }

    /** Adds the player; unless the client plays here as someone else, it becomes the client's (new client world). */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        ServerLevel level = player.level();
        Minecraft client = Minecraft.getInstance();
        ServerPlayer current = client.player == null ? null : getPlayer(client.player.getUUID());
        if (current == null || current == player) {
            client.level = new ClientLevel(level);
            client.player = new LocalPlayer(client.level, player);
        }
        level.addFreshEntity(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection,
                payload -> ServerPlayNetworking.send(player, payload), server);
        ServerPlayerEvents.JOIN.invoker().onJoin(player);
    }

    /** The disconnect event, then the player leaves its world (and the client, if it was the client's). */
    public void remove(ServerPlayer player) {
        if (!players.remove(player)) return;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        player.setRemoved(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.getUUID().equals(player.getUUID())) {
            client.player = null;
            client.level = null;
        }
    }

    /** A new player (same id and UUID) at the spawn; copy-on-death values move over; the respawn event fires. */
    public ServerPlayer respawn(ServerPlayer old) {
        boolean alive = old.isAlive();
        ServerPlayer player = new ServerPlayer(server, old.level(), old.getPlainTextName());
        player.setId(old.getId());
        players.set(players.indexOf(old), player);
        old.setRemoved(Entity.RemovalReason.DISCARDED);
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.getUUID().equals(player.getUUID()) && client.level != null) {
            client.level.removeEntity(client.player);
            client.player = new LocalPlayer(client.level, player);
        }
        player.level().addFreshEntity(player);
        AttachmentTarget.fabric_copyOnDeath(old, player);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, alive);
        return player;
    }
}
