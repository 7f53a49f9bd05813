// Stand-in for Fabric API, not part of the mod: server-side payload receivers and sending to a player's client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {}

    /** Replaces any receiver of that type. */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type, handler);
    }

    /** Encodes and decodes the payload, then runs the client's receiver at once if the one client is {@code player}. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadTypeRegistry.clientboundPlay().fabric_transmit(payload);
        var local = Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(player.getUUID())) ClientPlayNetworking.fabric_receive(received);
    }

    /** Runs the receiver of the payload's type, if any, as the server would on arrival. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void fabric_receive(T payload, Context context) {
        var handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        if (handler != null) handler.receive(payload, context);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, ServerPlayer player) {}
}
