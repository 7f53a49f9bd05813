// Stand-in for Minecraft (the host), not part of the mod: the one client, its world mirror, screen, keys and frames.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.net.URL;
import java.util.Optional;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public @Nullable Screen screen;
    public final Font font = new Font();
    private final Window window = new Window(1920, 1080, 3);
    private final ResourceManager resources = new ResourceManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public ResourceManager getResourceManager() {
        return resources;
    }

    /** Closes the open screen (calling its {@code removed}) and opens and sizes the new one. */
    public void setScreen(@Nullable Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null && old != screen) old.removed();
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Plumbing: a key press goes to the open screen, or else counts on the key mappings bound to it. */
    public void pressKey(KeyEvent event) {
        if (screen != null) {
            screen.keyPressed(event);
        } else {
            KeyMapping.click(event.key());
        }
    }

    /** One client tick: the tick event, in which key mappings' pending presses are handled. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Plumbing: draws the HUD layers (while a player is in a world) and then the open screen. */
    public GuiGraphicsExtractor renderFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (level != null && player != null) HudElementRegistry.extractAll(graphics, 0f);
        if (screen != null) {
            screen.extractBackground(graphics, -1, -1, 0f);
            screen.extractRenderState(graphics, -1, -1, 0f);
        }
        return graphics;
    }

    /** The client's resources: files under {@code assets/<namespace>/<path>} on the class path. */
    public static final class ResourceManager {
        public Optional<URL> getResource(Identifier id) {
            return Optional.ofNullable(Minecraft.class.getClassLoader()
                    .getResource("assets/" + id.getNamespace() + "/" + id.getPath()));
        }
    }
}
