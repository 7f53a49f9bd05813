package io.github.belvato.alayacore.progression;

import com.mojang.serialization.Codec;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.config.ServantClassConfig;
import io.github.belvato.alayacore.servant.ServantStats;

import java.util.Optional;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** How far a servant has grown from its demi body toward its real one. */
public final class Progression {
    /**
     * The sync ratio, saved with the entity and kept through death. Absent reads as 0; whatever
     * raises it sets this.
     */
    public static final AttachmentType<Double> SYNC = AttachmentRegistry.create(AlayaCore.id("sync"),
            builder -> builder.persistent(Codec.DOUBLE).copyOnDeath());

    private Progression() {}

    /**
     * Each tick gives every player the body of its bar, so becoming a servant, a respawn, a
     * realized true name and a raised sync all show at once, and a human loses it.
     */
    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(server -> server.getPlayerList().getPlayers().forEach(Progression::applyStats));
    }

    /**
     * Sets the body stats of {@link #stats} as one modifier of the mod per attribute, or removes
     * them from a human. Max health is the body's maximum, so demi 24 on the base 20 adds 4; speed
     * is a bonus on the base, so 5 percent adds 0.05 of it.
     */
    private static void applyStats(ServerPlayer player) {
        Optional<ServantStats> stats = AlayaServants.classConfig(player).map(config -> stats(player, config));
        AttributeModifier.Operation add = AttributeModifier.Operation.ADD_VALUE;
        body(player, Attributes.MAX_HEALTH, "max_health", add,
                stats.map(s -> s.maxHp() - player.getAttribute(Attributes.MAX_HEALTH).getBaseValue()));
        body(player, Attributes.ARMOR, "armor", add, stats.map(ServantStats::armor));
        body(player, Attributes.ARMOR_TOUGHNESS, "armor_toughness", add, stats.map(ServantStats::toughness));
        body(player, Attributes.MOVEMENT_SPEED, "movement_speed", AttributeModifier.Operation.ADD_MULTIPLIED_BASE,
                stats.map(s -> s.speedPercent() / 100.0));
        body(player, Attributes.KNOCKBACK_RESISTANCE, "knockback_resistance", add,
                stats.map(ServantStats::knockbackResistance));
    }

    private static void body(ServerPlayer player, Holder<Attribute> attribute, String name,
            AttributeModifier.Operation operation, Optional<Double> amount) {
        AttributeInstance instance = player.getAttribute(attribute);
        Identifier id = AlayaCore.id("servant_" + name);
        if (amount.isPresent()) {
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount.get(), operation));
        } else {
            instance.removeModifier(id);
        }
    }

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
