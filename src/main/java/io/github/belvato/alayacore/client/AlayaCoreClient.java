package io.github.belvato.alayacore.client;

import io.github.belvato.alayacore.client.hud.PresetHud;
import io.github.belvato.alayacore.client.hud.ServantHud;
import io.github.belvato.alayacore.client.input.AbilityKeys;
import io.github.belvato.alayacore.client.screen.PresetScreen;
import io.github.belvato.alayacore.client.screen.ServantSelectionScreen;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.config.ClientConfig;
import io.github.belvato.alayacore.network.OpenServantSelectionPayload;
import io.github.belvato.alayacore.network.ShieldConfigPayload;
import io.github.belvato.alayacore.network.ShieldHitPayload;
import io.github.belvato.alayacore.shield.ClientShieldEvents;
import io.github.belvato.alayacore.shield.ShieldEntity;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Client-side wiring: config, HUDs, key bindings and packet receivers. */
public final class AlayaCoreClient implements ClientModInitializer {

    /**
     * Config is loaded before any HUD or key binding is registered, so their first use already
     * sees the stored values.
     */
    @Override
    public void onInitializeClient() {
        // Read the config files before the first screen or HUD frame needs them.
        ClientConfig.load();
        ServantHud.register();
        PresetHud.register();
        AbilityKeys.register();

        // The server asks the client to open the servant selection screen.
        ClientPlayNetworking.registerGlobalReceiver(OpenServantSelectionPayload.TYPE, (payload, context) ->
            context.client().setScreen(new ServantSelectionScreen(payload)));

        // The server's shield settings replace the local ones; an open preset screen
        // refreshes its description so it shows the new values.
        ClientPlayNetworking.registerGlobalReceiver(ShieldConfigPayload.TYPE, (payload, context) -> {
            // The shields are replaced before the screen check, so a refreshed description reads
            // the server's values.
            AlayaConfig.useServerShields(payload.shields());
            // Only an open preset screen is refreshed; other screens read the new values when next
            // drawn.
            if (context.client().screen instanceof PresetScreen presetScreen) {
                presetScreen.refreshDescription();
            }
        });

        // A shield was hit server-side; fire the client event on the entity the packet names.
        ClientPlayNetworking.registerGlobalReceiver(ShieldHitPayload.TYPE, (payload, context) -> {
            // No level exists while no world is loaded; the hit is then dropped.
            var level = context.client().level;
            // The id may name no entity on this client, or a non-shield one; either way no event
            // fires.
            if (level != null && level.getEntity(payload.shieldId()) instanceof ShieldEntity shield) {
                ClientShieldEvents.HIT.invoker().onHit(shield, payload.point(), payload.hpTaken());
            }
        });
    }
}
