package io.github.belvato.alayacore.network;

import io.github.belvato.alayacore.AlayaCore;
import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The choice made on the servant selection screen; {@code servant} names the servant for
 * {@link Kind#SERVANT} and is empty otherwise.
 */
public record ChooseServantPayload(Kind kind, Optional<Identifier> servant) implements CustomPacketPayload {

    public static final Type<ChooseServantPayload> TYPE = new Type<>(AlayaCore.id("choose_servant"));

    /**
     * The kind goes as its ordinal in a VarInt (HUMAN 0 ... CANCEL 3), so the constants below keep
     * their order; an unknown ordinal fails decoding.
     */
    public static final StreamCodec<ByteBuf, ChooseServantPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT.map(ordinal -> Kind.values()[ordinal], Kind::ordinal), ChooseServantPayload::kind,
            ByteBufCodecs.optional(Identifier.STREAM_CODEC), ChooseServantPayload::servant,
            ChooseServantPayload::new
    );

    @Override
    public Type<ChooseServantPayload> type() {
        return TYPE;
    }

    public enum Kind {
        /** Become human again. */
        HUMAN,
        /** Become a random free servant. */
        RANDOM,
        /** Become the named servant. */
        SERVANT,
        /** The screen was closed without a choice. */
        CANCEL
    }
}
