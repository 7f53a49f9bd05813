/*
 * Tests the server and client TOML config files. Starting a game writes both with comments, and
 * the first load reports no problems. A hand-written file with bad values is then loaded: each
 * problem is reported with a message, the value falls back or is clamped, and the settled values
 * are written back. A client save and load round trip keeps the opacity. After each test a game
 * with defaults is started and the config reloaded, so later tests see defaults.
 */
package io.github.belvato.alayacore.config;

import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.rank.RankCost;
import java.nio.file.*;
import java.util.List;
import net.fabricmc.loader.impl.Launch;
import org.junit.jupiter.api.*;

class ConfigTest {
    Path dir;

    @BeforeEach
    void start() throws Exception {
        // Starting and stopping a game writes default config files into dir.
        dir = Files.createTempDirectory("t1");
        Launch.start(dir).server().stop();
    }

    @AfterEach
    void defaults() throws Exception {
        Launch.start(Files.createTempDirectory("t1")).server().stop();
        AlayaConfig.load();
        ClientConfig.setPresetHudOpacity(1);
    }

    @Test
    void filesWrittenWithCommentsThenBadValuesClampedAndReported() throws Exception {
        assertEquals(List.of(), AlayaConfig.load());
        assertEquals(List.of(), ClientConfig.load());
        String server = Files.readString(dir.resolve("alayacore.toml"));
        assertTrue(server.startsWith("# Alaya Core settings."));
        assertTrue(server.contains("\n\n# Rank-driven beam costs and limits.\n[ranks]\n# Longest a held beam fires, in seconds.\nbeam_max_hold_seconds = 10\n"), server);
        assertTrue(server.contains("[ranks.beam_drain]\n# Cost of E.\ne = 5\n"), server);
        assertTrue(server.contains("[servant_classes.berserker]\n# Maximum health (20 is a player's).\nmax_hp = 80\n"), server);
        assertTrue(Files.readString(dir.resolve("alayacore-client.toml")).contains("[preset_hud]\n# How opaque"));

        // A comment after a value is ignored, so 45 reads as 45.
        Files.writeString(dir.resolve("alayacore.toml"), """
                [ranks] # limits
                beam_max_hold_seconds = 2.5
                beam_turn_degrees_per_second = 45 # slower
                [ranks.beam_drain]
                e = 0
                [clash]
                drain_factor_per_step = 1_500
                [mana]
                max_mana = lots
                """);
        Files.writeString(dir.resolve("alayacore-client.toml"), "[preset_hud]\nopacity_percent = 150\n");
        List<String> problems = AlayaConfig.load();
        assertEquals(4, problems.size(), problems::toString);
        // A fractional value or text falls back to the default. 0 is clamped up to the bound 1,
        // and 1_500 is read as a number and clamped down to 10.
        assertEquals("alayacore.toml: [ranks] beam_max_hold_seconds = 2.5 is not a whole number; using 10", problems.get(0));
        assertTrue(problems.get(1).matches("alayacore.toml: \\[ranks.beam_drain] e = 0 is outside 1\\.\\.\\d+; using 1"));
        assertEquals("alayacore.toml: [clash] drain_factor_per_step = 1_500 is outside 1..10; using 10", problems.get(2));
        assertEquals("alayacore.toml: [mana] max_mana = lots is not a number; using 1000", problems.get(3));
        assertEquals(new RankConfig(10, new RankCost(1, 50, 60, 300, 1, 5), 45), AlayaConfig.ranks());
        assertEquals(10, AlayaConfig.clash().drainFactorPerStep());
        assertEquals(1000, AlayaConfig.mana().maxMana());
        assertEquals(List.of("alayacore-client.toml: [preset_hud] opacity_percent = 150 is outside 0..100; using 100"),
                ClientConfig.load());
        assertEquals(1f, ClientConfig.presetHudOpacity());
        // The settled values were written back, so they read back without problems.
        assertEquals(List.of(), AlayaConfig.load());
        assertEquals(1, AlayaConfig.ranks().beamDrain().e());
        assertEquals(45, AlayaConfig.ranks().beamTurnDegreesPerSecond());

        // Saved at 0.5, then set to 1 in memory, so only the load can bring 0.5 back.
        ClientConfig.setPresetHudOpacity(0.5f);
        ClientConfig.save();
        ClientConfig.setPresetHudOpacity(1);
        ClientConfig.load();
        assertEquals(0.5f, ClientConfig.presetHudOpacity());
    }
}
