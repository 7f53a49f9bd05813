// Stand-in for Fabric API, not part of the mod: client-side payload receivers and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {}

    /** Replaces any receiver of that type. */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type, handler);
    }

    /** Encodes and decodes the payload, then runs the server's receiver at once for the client player's server self. */
    public static void send(CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadTypeRegistry.serverboundPlay().fabric_transmit(payload);
        LocalPlayer local = Minecraft.getInstance().player;
        if (local == null) throw new IllegalStateException("No client player to send from");
        MinecraftServer server = Launch.server();
        ServerPlayer player = server.getPlayerList().getPlayer(local.getUUID());
        if (player == null) throw new IllegalStateException("The client player is not on the server");
        ServerPlayNetworking.fabric_receive(received, new ServerPlayNetworking.Context(server, player));
    }

    /** Runs the receiver of the payload's type, if any, as the client would on arrival. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void fabric_receive(T payload) {
        var handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        Minecraft client = Minecraft.getInstance();
        if (handler != null) handler.receive(payload, new Context(client, client.player));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client, LocalPlayer player) {}
}
