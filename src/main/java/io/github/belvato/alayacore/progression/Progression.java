package io.github.belvato.alayacore.progression;

import com.mojang.serialization.Codec;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.config.ServantClassConfig;
import io.github.belvato.alayacore.servant.ServantStats;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/** How far a servant has grown from its demi body toward its real one. */
public final class Progression {
    /**
     * The sync ratio, saved with the entity and kept through death. Absent reads as 0; whatever
     * raises it sets this.
     */
    public static final AttachmentType<Double> SYNC = AttachmentRegistry.create(AlayaCore.id("sync"),
            builder -> builder.persistent(Codec.DOUBLE).copyOnDeath());

    private Progression() {}

    /** The stored sync ratio in [0, 1]; a stored 1.4 reads as 1. */
    public static double sync(LivingEntity entity) {
        return Mth.clamp(entity.getAttachedOrElse(SYNC, 0.0), 0.0, 1.0);
    }

    /**
     * Each stat moves linearly from the demi value at an empty bar to the class's real value at a
     * full one. For example, demi attack 2 and real attack 6 at half a bar give 4.
     */
    public static ServantStats stats(LivingEntity entity, ServantClassConfig config) {
        double bar = AlayaConfig.progression().barFill(sync(entity),
                entity instanceof ServerPlayer player && TrueName.isRealized(player));
        ServantStats demi = AlayaConfig.progression().demi();
        ServantStats real = config.real();
        return new ServantStats(
                between(bar, demi.maxHp(), real.maxHp()),
                between(bar, demi.attack(), real.attack()),
                between(bar, demi.armor(), real.armor()),
                between(bar, demi.toughness(), real.toughness()),
                between(bar, demi.speedPercent(), real.speedPercent()),
                between(bar, demi.knockbackResistance(), real.knockbackResistance()));
    }

    private static double between(double bar, double demi, double real) {
        return demi + (real - demi) * bar;
    }
}
