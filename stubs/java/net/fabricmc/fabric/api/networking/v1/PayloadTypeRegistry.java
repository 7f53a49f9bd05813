// Stand-in for Fabric API, not part of the mod: the stream codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry("serverbound");
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry("clientbound");
    private final String direction;
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super ByteBuf, ?>> codecs = new ConcurrentHashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    /** Client to server. */
    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    /** Server to client. */
    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec) {
        if (codecs.putIfAbsent(type, codec) != null) throw new IllegalArgumentException(direction + " payload type already registered: " + type);
    }

    /** What the other side receives: the payload encoded into a buffer with its codec and decoded back; unregistered types throw. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T fabric_transmit(T payload) {
        var codec = (StreamCodec<ByteBuf, T>) codecs.get(payload.type());
        if (codec == null) throw new IllegalArgumentException("Unregistered " + direction + " payload type: " + payload.type());
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
