package io.github.belvato.alayacore.servant;

import com.mojang.serialization.Codec;

import io.github.belvato.alayacore.AlayaCore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Who is which servant: one map for the whole world, kept on the overworld. */
public final class ServantStorage {
    /**
     * Player UUID to servant id. Saved with the world and sent to every client, whose selection
     * screen marks the servants other players hold as taken. UUIDs are written as strings.
     */
    public static final AttachmentType<Map<UUID, Identifier>> OWNERS = AttachmentRegistry.create(
            AlayaCore.id("servant_owners"),
            builder -> builder.initializer(Map::of)
                    .persistent(Codec.unboundedMap(Codec.STRING.xmap(UUID::fromString, UUID::toString), Identifier.CODEC))
                    .syncWith(ByteBufCodecs.map(HashMap::new,
                                    ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString), Identifier.STREAM_CODEC),
                            AttachmentSyncPredicate.all()));

    private ServantStorage() {}

    /**
     * The map as this side sees it, from any level; empty before anyone has chosen. A server level
     * of any dimension reads the overworld's map, a client level the copy synced to it.
     */
    public static Map<UUID, Identifier> owners(Level level) {
        return level.globalAttachments().getAttachedOrElse(OWNERS, Map.of());
    }

    /** Records {@code servant} for the player, or forgets the player when it is null. */
    public static void put(Level level, UUID player, @Nullable Identifier servant) {
        // The stored map is replaced rather than changed in place, so the change is saved and
        // synced.
        Map<UUID, Identifier> owners = new HashMap<>(owners(level));
        if (servant == null) {
            owners.remove(player);
        } else {
            owners.put(player, servant);
        }
        level.globalAttachments().setAttached(OWNERS, Map.copyOf(owners));
    }
}
