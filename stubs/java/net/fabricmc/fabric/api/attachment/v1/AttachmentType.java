// Stand-in for Fabric API, not part of the mod: a kind of value that can be attached to entities and levels.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** Made only by {@link AttachmentRegistry}; types compare by identity. */
public final class AttachmentType<A> {
    final Identifier id;
    final @Nullable Supplier<A> initializer;
    final @Nullable Codec<A> codec;
    final @Nullable StreamCodec<? super ByteBuf, A> syncCodec;
    final @Nullable AttachmentSyncPredicate syncPredicate;
    final boolean copyOnDeath;

    AttachmentType(Identifier id, AttachmentRegistry.Builder<A> builder) {
        this.id = id;
        initializer = builder.initializer;
        codec = builder.codec;
        syncCodec = builder.syncCodec;
        syncPredicate = builder.syncPredicate;
        copyOnDeath = builder.copyOnDeath;
    }

    public Identifier identifier() {
        return id;
    }

    @Override
    public String toString() {
        return "AttachmentType[" + id + "]";
    }
}
