package io.github.belvato.alayacore.servant;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A servant's stats: maximum health, attack bonus, armor, armor toughness, movement speed bonus in
 * percent and knockback resistance (0..1).
 */
public record ServantStats(
        double maxHp, double attack, double armor, double toughness, double speedPercent,
        double knockbackResistance) {
    /** Six doubles in declaration order. */
    public static final StreamCodec<ByteBuf, ServantStats> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, ServantStats::maxHp,
            ByteBufCodecs.DOUBLE, ServantStats::attack,
            ByteBufCodecs.DOUBLE, ServantStats::armor,
            ByteBufCodecs.DOUBLE, ServantStats::toughness,
            ByteBufCodecs.DOUBLE, ServantStats::speedPercent,
            ByteBufCodecs.DOUBLE, ServantStats::knockbackResistance,
            ServantStats::new);
}
