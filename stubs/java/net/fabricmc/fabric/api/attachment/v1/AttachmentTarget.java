// Stand-in for Fabric API, not part of the mod: something values can be attached to (entities, levels).
package net.fabricmc.fabric.api.attachment.v1;

import java.util.Map;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public interface AttachmentTarget {
    /** The values by type; implementations hold a plain HashMap. */
    Map<AttachmentType<?>, Object> fabric_attachments();

    @SuppressWarnings("unchecked")
    default <A> @Nullable A getAttached(AttachmentType<A> type) {
        return (A) fabric_attachments().get(type);
    }

    default <A> A getAttachedOrThrow(AttachmentType<A> type) {
        A value = getAttached(type);
        if (value == null) throw new NullPointerException("No value attached for " + type.identifier());
        return value;
    }

    default <A> A getAttachedOrElse(AttachmentType<A> type, A fallback) {
        A value = getAttached(type);
        return value == null ? fallback : value;
    }

    /** The value, or a fresh one from the type's initializer, stored first. */
    default <A> A getAttachedOrCreate(AttachmentType<A> type) {
        A value = getAttached(type);
        if (value == null) {
            if (type.initializer == null) throw new IllegalArgumentException(type + " has no initializer");
            value = type.initializer.get();
            setAttached(type, value);
        }
        return value;
    }

    default boolean hasAttached(AttachmentType<?> type) {
        return fabric_attachments().containsKey(type);
    }

    /** Stores {@code value} (null removes), syncs it when this is a server target, and returns what was there. */
    @SuppressWarnings("unchecked")
    default <A> @Nullable A setAttached(AttachmentType<A> type, @Nullable A value) {
        A old = (A) (value == null ? fabric_attachments().remove(type) : fabric_attachments().put(type, value));
        if (type.syncCodec != null) {
            MinecraftServer server = this instanceof ServerLevel level ? level.getServer()
                    : this instanceof Entity entity && entity.level() instanceof ServerLevel entityLevel ? entityLevel.getServer() : null;
            var client = Minecraft.getInstance().player;
            ServerPlayer player = server == null || client == null ? null : server.getPlayerList().getPlayer(client.getUUID());
            if (player != null) syncTo(type, value, player);
        }
        return old;
    }

    default <A> @Nullable A removeAttached(AttachmentType<A> type) {
        return setAttached(type, null);
    }

    /** Pushes every synced value of this server target to the client, when the client is {@code player}. */
    default void fabric_syncAllTo(ServerPlayer player) {
        for (var entry : Map.copyOf(fabric_attachments()).entrySet()) syncTo(entry.getKey(), entry.getValue(), player);
    }

    /** Applies the value, sent through the type's stream codec, to this target's mirror in the client world. */
    @SuppressWarnings("unchecked")
    private <A> void syncTo(AttachmentType<A> type, @Nullable Object value, ServerPlayer player) {
        Minecraft client = Minecraft.getInstance();
        if (type.syncCodec == null || !type.syncPredicate.test(this, player) || client.level == null
                || client.player == null || !client.player.getUUID().equals(player.getUUID())) return;
        AttachmentTarget mirror = this instanceof Entity entity ? client.level.getEntity(entity.getId()) : client.level;
        if (mirror == null) return;
        if (value == null) {
            mirror.fabric_attachments().remove(type);
        } else {
            StreamCodec<? super ByteBuf, A> codec = type.syncCodec;
            ByteBuf buf = Unpooled.buffer();
            codec.encode(buf, (A) value);
            mirror.fabric_attachments().put(type, codec.decode(buf));
        }
    }

    /** Copies the copyOnDeath values from a dead player to its respawned self (syncing them). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void fabric_copyOnDeath(AttachmentTarget from, AttachmentTarget to) {
        from.fabric_attachments().forEach((type, value) -> {
            if (type.copyOnDeath) to.setAttached((AttachmentType) type, value);
        });
    }

    /** Saves each persistent value under its type's id. */
    @SuppressWarnings("unchecked")
    default void fabric_writeAttachments(ValueOutput output) {
        fabric_attachments().forEach((type, value) -> {
            if (type.codec != null) output.store(type.id.toString(), (Codec<Object>) type.codec, value);
        });
    }

    /** Loads each persistent type found in {@code input}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default void fabric_readAttachments(ValueInput input) {
        for (AttachmentType<?> type : AttachmentRegistry.types()) {
            if (type.codec != null) input.read(type.id.toString(), type.codec).ifPresent(value -> fabric_attachments().put(type, value));
        }
    }
}
