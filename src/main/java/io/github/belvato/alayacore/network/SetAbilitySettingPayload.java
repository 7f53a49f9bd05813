/*
 * Defines the payload that asks for one named setting of an ability to be set to a number, with a
 * codec that sends the three fields in the order they are declared.
 */
package io.github.belvato.alayacore.network;

import io.github.belvato.alayacore.AlayaCore;
import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Sets an {@code ability}'s {@code setting} to {@code value}. */
public record SetAbilitySettingPayload(Identifier ability, String setting, double value) implements CustomPacketPayload {

    public static final Type<SetAbilitySettingPayload> TYPE = new Type<>(AlayaCore.id("set_ability_setting"));

    /**
     * The order of pairs in the composite is the order on the wire: identifier, UTF-8 string, then
     * double. Sender and receiver share this codec, so reordering the pairs changes the format for
     * both.
     */
    public static final StreamCodec<ByteBuf, SetAbilitySettingPayload> STREAM_CODEC = StreamCodec.composite(
            Identifier.STREAM_CODEC, SetAbilitySettingPayload::ability,
            ByteBufCodecs.STRING_UTF8, SetAbilitySettingPayload::setting,
            ByteBufCodecs.DOUBLE, SetAbilitySettingPayload::value,
            SetAbilitySettingPayload::new
    );

    @Override
    public Type<SetAbilitySettingPayload> type() {
        return TYPE;
    }
}
