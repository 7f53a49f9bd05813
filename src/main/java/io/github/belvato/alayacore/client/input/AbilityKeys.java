package io.github.belvato.alayacore.client.input;

import io.github.belvato.alayacore.client.screen.PresetScreen;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

/** The key that opens the {@link PresetScreen}; players may rebind it. */
public final class AbilityKeys {
    /** Bound to R until the player picks another key. */
    public static final KeyMapping PRESETS =
            new KeyMapping("key.alayacore.presets", GLFW.GLFW_KEY_R, "key.categories.alayacore");

    private AbilityKeys() {}

    public static void register() {
        KeyBindingHelper.registerKeyBinding(PRESETS);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Every waiting press is used up, so two presses in one tick open the screen once
            // and leave nothing for the next tick. Without a player there is nothing to show.
            boolean pressed = false;
            while (PRESETS.consumeClick()) {
                pressed = true;
            }
            if (pressed && client.player != null && !(client.screen instanceof PresetScreen)) {
                client.setScreen(new PresetScreen());
            }
        });
    }
}
