/*
 * Carries the three shield tuning values over the network, flattening a ShieldConfig into plain
 * fields and building a new one when it is read.
 */
package io.github.belvato.alayacore.network;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.shield.ShieldConfig;
import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Carries the shield tuning. */
public record ShieldConfigPayload(ShieldConfig shields) implements CustomPacketPayload {

    public static final Type<ShieldConfigPayload> TYPE = new Type<>(AlayaCore.id("shield_config"));

    /**
     * The ShieldConfig is not encoded as a whole. Its three components are written one by one,
     * with tapSeconds as a VarInt, so a small count such as 3 takes one byte. The decode lambda
     * then builds a new ShieldConfig from the three values in the same order.
     */
    public static final StreamCodec<ByteBuf, ShieldConfigPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, payload -> payload.shields().tapSeconds(),
            ByteBufCodecs.DOUBLE, payload -> payload.shields().holdUpkeepPerSecond(),
            ByteBufCodecs.DOUBLE, payload -> payload.shields().projectileReach(),
            (tapSeconds, holdUpkeepPerSecond, projectileReach) ->
                    new ShieldConfigPayload(new ShieldConfig(tapSeconds, holdUpkeepPerSecond, projectileReach))
    );

    @Override
    public CustomPacketPayload.Type<ShieldConfigPayload> type() {
        return TYPE;
    }
}
