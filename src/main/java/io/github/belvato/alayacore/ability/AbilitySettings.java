package io.github.belvato.alayacore.ability;

import io.github.belvato.alayacore.api.AlayaRegistries;
import io.github.belvato.alayacore.network.SetAbilitySettingPayload;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/** registers the setting packet and reads and writes per-ability setting values */
public final class AbilitySettings {

    private AbilitySettings() {
    }

    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(SetAbilitySettingPayload.TYPE, SetAbilitySettingPayload.STREAM_CODEC);
        // The client sends raw values. set checks ownership and clamps before anything is stored.
        ServerPlayNetworking.registerGlobalReceiver(SetAbilitySettingPayload.TYPE,
            (payload, context) -> set(context.player(), payload.ability(), payload.setting(), payload.value()));
    }

    /** the value to read at the point of use: the chosen one or the declared default */
    public static double value(LivingEntity entity, Identifier ability, AbilitySetting setting) {
        // An entity without the attachment reads every setting's default.
        return entity.getAttachedOrElse(AbilityStorage.SETTINGS, AbilitySettingValues.EMPTY).of(ability, setting);
    }

    /** stores a chosen value, clamped to the declared range, for an ability the player owns */
    public static void set(ServerPlayer player, Identifier ability, String setting, double value) {
        // Settings for an ability the player does not own are dropped without a reply.
        if (!Abilities.owns(player, ability)) {
            return;
        }
        // An unregistered ability, or a setting id it does not declare, stores nothing. If ids
        // repeat, the first declared setting with that id is used.
        AlayaRegistries.ABILITY.getOptional(ability).stream()
            .flatMap(registered -> registered.settings().stream())
            .filter(declared -> declared.id().equals(setting))
            .findFirst()
            .ifPresent(declared -> player.setAttached(AbilityStorage.SETTINGS,
                player.getAttachedOrElse(AbilityStorage.SETTINGS, AbilitySettingValues.EMPTY)
                    .with(ability, setting, declared.clamp(value))));
    }

    /**
     * After removal, every setting reads its declared default again.
     */
    public static void clear(ServerPlayer player) {
        player.removeAttached(AbilityStorage.SETTINGS);
    }
}
