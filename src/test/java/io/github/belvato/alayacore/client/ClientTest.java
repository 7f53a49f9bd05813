/*
 * Drives the client HUD and the preset screen through a full game with its client. It registers a
 * test ability with one slider setting, then reads the text of rendered frames, presses keys and
 * clicks widgets. It checks what the HUD shows, that slider changes reach the client config file
 * and the player's ability settings, and that shield config sent from the server shows on the open
 * screen. Each test resets the HUD opacity and, afterwards, the shield config captured when the
 * test was created.
 */
package io.github.belvato.alayacore.client;

import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.ability.*;
import io.github.belvato.alayacore.api.*;
import io.github.belvato.alayacore.client.screen.PresetScreen;
import io.github.belvato.alayacore.config.*;
import io.github.belvato.alayacore.mana.ManaData;
import io.github.belvato.alayacore.network.ShieldConfigPayload;
import io.github.belvato.alayacore.shield.ShieldConfig;
import java.nio.file.*;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.*;
import org.lwjgl.glfw.GLFW;

class ClientTest {
    static final Identifier BLAST = Identifier.parse("t6:blast");
    /**
     * The clicks below show the range is 0 to 10, stepped by 0.5.
     */
    static final AbilitySetting POWER = new AbilitySetting("power", 0, 10, 0.5, 4);
    static { Registry.register(AlayaRegistries.ABILITY, BLAST, new Ability(new Ability.Properties().settings(POWER))); }

    /**
     * Captured at construction so that restore can put back the config each test replaces.
     */
    final ShieldConfig shields = AlayaConfig.shields();
    Path dir;
    Launch.Game game;
    Minecraft mc;

    @BeforeEach
    void start() throws Exception {
        game = Launch.start(dir = Files.createTempDirectory("t6"));
        mc = game.client();
        ClientConfig.setPresetHudOpacity(1);
    }

    @AfterEach
    void restore() {
        ClientConfig.setPresetHudOpacity(1);
        AlayaConfig.useServerShields(shields);
    }

    /**
     * Renders one frame and returns the text it drew, in draw order.
     */
    List<String> frame() {
        return mc.renderFrame().drawnText();
    }

    /**
     * A full left click: press, then release at the same point.
     */
    void click(double x, double y) {
        mc.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        mc.screen.mouseReleased(new MouseButtonEvent(x, y, 0));
    }

    @Test
    void hudsKeyAndPresetScreen() throws Exception {
        AlayaServants.set(game.player(), Identifier.parse("t6:hero"));
        game.server().tickServer();
        // A servant sees its class and floored mana, followed by the presets key, its label and
        // the ability's translation key.
        assertEquals(List.of("Saber", "Mana 1000 / 1000", "R", "Presets", "ability.t6.blast"), frame());
        mc.pressKey(new KeyEvent(GLFW.GLFW_KEY_R));
        mc.tick();
        PresetScreen screen = assertInstanceOf(PresetScreen.class, mc.screen);
        // A shield config sent from the server after the screen opens must show up in the next
        // frame.
        ServerPlayNetworking.send(game.player(), new ShieldConfigPayload(new ShieldConfig(5, 10, 7.25)));
        assertTrue(frame().stream().anyMatch(s -> s.contains("7.25")), frame()::toString);
        // The settings tab: the opacity slider, then the ability's setting.
        AbstractWidget opacity = screen.children().get(0), power = screen.children().get(1);
        // Clicks 10 pixels right of a 200-wide panel centred on the screen and 20 above the
        // opacity slider. Clicking there again below switches away from this tab.
        click((screen.width + 200) / 2 + 10, opacity.getY() - 20);
        assertTrue(opacity.visible && power.visible);
        // The track is inset 4 pixels on each side, so this point is 30% along it. That value is
        // written to the client file as a percent.
        click(opacity.getX() + 4 + (opacity.getWidth() - 8) * 0.3, opacity.getY() + 5);
        assertTrue(Files.readString(dir.resolve(ClientConfig.FILE_NAME)).contains("opacity_percent = 30"));
        assertEquals(0.3f, ClientConfig.presetHudOpacity(), 1e-6);
        // The middle of a 0 to 10 slider gives 5.0.
        click(power.getX() + power.getWidth() / 2.0, power.getY() + 5);
        assertEquals(5.0, AbilitySettings.value(game.player(), BLAST, POWER));
        // Arrow keys step the focused slider by one step: 5.5.
        mc.pressKey(new KeyEvent(GLFW.GLFW_KEY_RIGHT));
        assertEquals(5.5, AbilitySettings.value(game.player(), BLAST, POWER));
        click((screen.width + 200) / 2 + 10, opacity.getY() - 20);
        assertFalse(power.visible);
        mc.pressKey(new KeyEvent(GLFW.GLFW_KEY_RIGHT));
        assertEquals(5.5, AbilitySettings.value(game.player(), BLAST, POWER), "a hidden slider takes no keys");
    }

    @Test
    void hudAndScreenBranches() {
        // A human: no servant lines, only the presets key; the screen says so.
        assertEquals(List.of("R", "Presets"), frame());
        // Two R presses come before the single tick, and afterwards a screen is open.
        mc.pressKey(new KeyEvent(GLFW.GLFW_KEY_R));
        mc.pressKey(new KeyEvent(GLFW.GLFW_KEY_R));
        mc.tick();
        assertTrue(frame().contains("You are not a servant."), frame()::toString);
        mc.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE));
        mc.tick();
        assertNull(mc.screen);
        // Mana is floored; opacity 0 hides the preset HUD, text included.
        AlayaServants.set(game.player(), Identifier.parse("t6:hero"));
        // 41.7 mana shows as 41.
        AlayaMana.set(game.player(), new ManaData(41.7, 100));
        game.server().tickServer();
        // At opacity 0, all preset HUD lines drop out while the servant lines stay.
        ClientConfig.setPresetHudOpacity(0);
        assertEquals(List.of("Saber", "Mana 41 / 100"), frame());
    }
}
