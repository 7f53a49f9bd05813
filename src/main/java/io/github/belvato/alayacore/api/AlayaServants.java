package io.github.belvato.alayacore.api;

import io.github.belvato.alayacore.ability.AbilitySettings;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.config.ServantClassConfig;
import io.github.belvato.alayacore.servant.Servant;
import io.github.belvato.alayacore.servant.ServantDefinitions;
import io.github.belvato.alayacore.servant.ServantStorage;

import java.util.Optional;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Who is a servant, and which. Reads work on both sides: the server reads the stored map, a client
 * the copy synced to it.
 */
public final class AlayaServants {
    /** Fired on the server after a player became the given servant. */
    public static final Event<BecameServant> BECAME_SERVANT = EventFactory.createArrayBacked(BecameServant.class,
            listeners -> (player, servant) -> {
                for (BecameServant listener : listeners) listener.onBecameServant(player, servant);
            });

    private AlayaServants() {}

    /** The servant id the entity is, or empty for a human or any entity that never chose. */
    public static Optional<Identifier> servantId(LivingEntity entity) {
        return Optional.ofNullable(ServantStorage.owners(entity.level()).get(entity.getUUID()));
    }

    /**
     * The servant the entity is. Empty too when its id no longer resolves, for example after the
     * data pack that defined it was removed.
     */
    public static Optional<Servant> servant(LivingEntity entity) {
        return servantId(entity).flatMap(id -> ServantDefinitions.get(entity.level().registryAccess(), id));
    }

    public static Optional<Identifier> classId(LivingEntity entity) {
        return servant(entity).map(servant -> servant.servantClass().identifier());
    }

    /** The config entry of the entity's class; empty for a class the config does not list. */
    public static Optional<ServantClassConfig> classConfig(LivingEntity entity) {
        return classId(entity).flatMap(AlayaConfig::servantClass);
    }

    /**
     * Makes the player the given servant with a full mana bar, then fires BECAME_SERVANT. Choosing
     * the same servant again refills the bar and fires again.
     */
    public static void set(ServerPlayer player, Identifier servant) {
        ServantStorage.put(player.level(), player.getUUID(), servant);
        AlayaMana.fill(player);
        BECAME_SERVANT.invoker().onBecameServant(player, servant);
    }

    /** Makes the player human again: no servant, no mana and every ability setting back to default. */
    public static void clear(ServerPlayer player) {
        ServantStorage.put(player.level(), player.getUUID(), null);
        AlayaMana.clear(player);
        AbilitySettings.clear(player);
    }

    @FunctionalInterface
    public interface BecameServant {
        void onBecameServant(ServerPlayer player, Identifier servant);
    }
}
