// Stand-in for Fabric API, not part of the mod: creates attachment types, each under a unique id.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> TYPES = new ConcurrentHashMap<>();

    private AttachmentRegistry() {}

    /** A type with no initializer, not persisted, not synced, not copied on death. */
    public static <A> AttachmentType<A> create(Identifier id) {
        return create(id, builder -> {});
    }

    public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> configure) {
        Builder<A> builder = new Builder<>();
        configure.accept(builder);
        AttachmentType<A> type = new AttachmentType<>(id, builder);
        if (TYPES.putIfAbsent(id, type) != null) throw new IllegalArgumentException("Attachment type already registered: " + id);
        return type;
    }

    static Iterable<AttachmentType<?>> types() {
        return TYPES.values();
    }

    public static final class Builder<A> {
        Supplier<A> initializer;
        Codec<A> codec;
        StreamCodec<? super ByteBuf, A> syncCodec;
        AttachmentSyncPredicate syncPredicate;
        boolean copyOnDeath;

        private Builder() {}

        /** Supplies the value getAttachedOrCreate stores when none is there. */
        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }

        /** Saved and loaded with the target through {@code codec}. */
        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        /** Each change on a server target goes through {@code codec} to the client players {@code predicate} allows. */
        public Builder<A> syncWith(StreamCodec<? super ByteBuf, A> codec, AttachmentSyncPredicate predicate) {
            this.syncCodec = codec;
            this.syncPredicate = predicate;
            return this;
        }

        /** Carried from a dead player to its respawned self. */
        public Builder<A> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }
    }
}
