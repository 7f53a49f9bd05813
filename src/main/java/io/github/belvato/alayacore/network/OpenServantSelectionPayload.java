package io.github.belvato.alayacore.network;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.servant.ServantSelection;
import io.github.belvato.alayacore.servant.ServantStats;
import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Opens the servant selection screen.
 *
 * <ul>
 *   <li>{@code forceRandom} – the selection is forced to be random.</li>
 *   <li>{@code allowDuplicates} – duplicate servants are allowed.</li>
 *   <li>{@code closable} – the player can close the screen.</li>
 *   <li>{@code demi} and {@code realStats} – the stats shown for the offers.</li>
 *   <li>{@code rankLabels} – rank labels keyed by servant id.</li>
 * </ul>
 */
public record OpenServantSelectionPayload(boolean forceRandom, boolean allowDuplicates, boolean closable, ServantStats demi,
                                           Map<Identifier, ServantStats> realStats,
                                           Map<Identifier, String> rankLabels) implements CustomPacketPayload {

    /**
     * Both sides must register the payload under this same id.
     */
    public static final CustomPacketPayload.Type<OpenServantSelectionPayload> TYPE =
            new CustomPacketPayload.Type<>(AlayaCore.id("open_servant_selection"));

    /**
     * Fields are written and read in exactly this order, so reordering or adding one must be done
     * identically on both sides or decoding breaks. Both maps decode into a HashMap, so entry
     * order is not kept.
     */
    public static final StreamCodec<ByteBuf, OpenServantSelectionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, OpenServantSelectionPayload::forceRandom,
            ByteBufCodecs.BOOL, OpenServantSelectionPayload::allowDuplicates,
            ByteBufCodecs.BOOL, OpenServantSelectionPayload::closable,
            ServantStats.STREAM_CODEC, OpenServantSelectionPayload::demi,
            ByteBufCodecs.map(HashMap::new, Identifier.STREAM_CODEC, ServantStats.STREAM_CODEC),
                    OpenServantSelectionPayload::realStats,
            ByteBufCodecs.map(HashMap::new, Identifier.STREAM_CODEC, ByteBufCodecs.STRING_UTF8),
                    OpenServantSelectionPayload::rankLabels,
            OpenServantSelectionPayload::new);

    /** Uses the rank labels from {@link ServantSelection#rankLabels()}. */
    public OpenServantSelectionPayload(boolean forceRandom, boolean allowDuplicates, boolean closable, ServantStats demi, Map<Identifier, ServantStats> realStats) {
        // Rank labels are taken from ServantSelection when the payload is built on the sending
        // side, not when it is received.
        this(forceRandom, allowDuplicates, closable, demi, realStats, ServantSelection.rankLabels());
    }

    @Override
    public CustomPacketPayload.Type<OpenServantSelectionPayload> type() {
        return TYPE;
    }
}
