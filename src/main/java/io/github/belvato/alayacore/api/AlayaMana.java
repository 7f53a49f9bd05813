package io.github.belvato.alayacore.api;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.mana.ManaData;
import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

/**
 * Servant mana. Only an entity that carries the attachment has mana; everyone else has none and
 * can spend none.
 */
public final class AlayaMana {
    public static final Codec<ManaData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.fieldOf("current").forGetter(ManaData::current),
            Codec.DOUBLE.fieldOf("max").forGetter(ManaData::max)
    ).apply(i, ManaData::new));

    public static final StreamCodec<ByteBuf, ManaData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, ManaData::current,
            ByteBufCodecs.DOUBLE, ManaData::max,
            ManaData::new);

    /**
     * Saved with the entity, kept through death, and synced to its own client so the HUD can show
     * the bar.
     */
    public static final AttachmentType<ManaData> MANA = AttachmentRegistry.create(AlayaCore.id("mana"),
            builder -> builder.persistent(CODEC)
                    .syncWith(STREAM_CODEC, AttachmentSyncPredicate.targetOnly())
                    .copyOnDeath());

    private AlayaMana() {}

    /** The entity's mana, or null when it has none. */
    public static @Nullable ManaData get(LivingEntity entity) {
        return entity.getAttached(MANA);
    }

    /** Mana the entity can spend now; 0 without mana. */
    public static double available(LivingEntity entity) {
        ManaData mana = get(entity);
        return mana == null ? 0.0 : Math.max(0.0, mana.current());
    }

    /**
     * Spends {@code amount}; true when the entity had all of it. Too little mana is spent down to
     * zero and answers false, so 30 asked of 20 leaves 0. Nothing to spend always succeeds.
     */
    public static boolean spend(LivingEntity entity, double amount) {
        if (amount <= 0) {
            return true;
        }
        ManaData mana = get(entity);
        if (mana == null) {
            return false;
        }
        entity.setAttached(MANA, mana.withCurrent(Math.max(0.0, mana.current() - amount)));
        return mana.current() >= amount;
    }

    /** Sets the entity's mana. */
    public static void set(LivingEntity entity, ManaData mana) {
        entity.setAttached(MANA, mana);
    }

    /** A full bar of the configured maximum, as a new servant gets. */
    public static void fill(LivingEntity entity) {
        double max = AlayaConfig.mana().maxMana();
        set(entity, new ManaData(max, max));
    }

    /** Takes all mana away, as when a servant becomes human again. */
    public static void clear(LivingEntity entity) {
        entity.removeAttached(MANA);
    }
}
