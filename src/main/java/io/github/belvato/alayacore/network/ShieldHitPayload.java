/*
 * Reports a hit on one shield: which shield, the world point that was struck and how much HP it
 * lost, encoded as one packet.
 */
package io.github.belvato.alayacore.network;

import io.github.belvato.alayacore.AlayaCore;
import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

/** A shield with {@link #shieldId id} took {@code hpTaken} at world {@link #point}. */
public record ShieldHitPayload(int shieldId, Vec3 point, float hpTaken) implements CustomPacketPayload {

    public static final Type<ShieldHitPayload> TYPE = new Type<>(AlayaCore.id("shield_hit"));

    /**
     * shieldId is written as a VarInt, so small ids take fewer bytes. The point uses Vec3's own
     * codec, and hpTaken is a float. Decoding reads them in that order and passes them to the
     * record constructor.
     */
    public static final StreamCodec<ByteBuf, ShieldHitPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ShieldHitPayload::shieldId,
            Vec3.STREAM_CODEC, ShieldHitPayload::point,
            ByteBufCodecs.FLOAT, ShieldHitPayload::hpTaken,
            ShieldHitPayload::new
    );

    @Override
    public Type<ShieldHitPayload> type() {
        return TYPE;
    }
}
