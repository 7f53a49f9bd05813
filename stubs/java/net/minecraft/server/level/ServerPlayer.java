// Stand-in for Minecraft (the host), not part of the mod: a player on the server; its client moves it, so it does not walk itself.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    /** The last action-bar message sent to this player. */
    public @Nullable Component overlayMessage;

    /** A player standing at the world's spawn (0.5, 0, 0.5), with the offline UUID of its name. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.server = server;
        setPos(0.5, 0, 0.5);
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public void sendOverlayMessage(Component message) {
        overlayMessage = message;
    }

    @Override
    protected void aiStep() {}
}
