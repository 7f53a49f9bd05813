/*
 * Tests the rank curve for beam drain, both from a written alayacore.toml and from the built-in
 * defaults, and the symmetric gap and overwhelm rules between ranks. The config is global state,
 * so the config test restores the defaults afterwards.
 */
package io.github.belvato.alayacore.rank;

import static io.github.belvato.alayacore.rank.RankRules.*;
import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.config.*;
import java.nio.file.Files;
import net.fabricmc.loader.impl.Launch;
import org.junit.jupiter.api.Test;

class RankTest {
    /**
     * Throws on a label Rank.parse does not recognise, so a typo fails the test rather than
     * passing silently.
     */
    static Rank r(String label) {
        return Rank.parse(label).orElseThrow();
    }

    @Test
    void configuredCurveGivesBeamDrainPerRank() throws Exception {
        var dir = Files.createTempDirectory("t1");
        // Anchor keys are lower-case labels with each + written as _plus. Ranks without their own
        // key, such as D and A+, take values computed from the anchors.
        Files.writeString(dir.resolve("alayacore.toml"), """
                [ranks.beam_drain]
                e = 10
                b_plus_plus = 1000
                a = 100
                ex_plus_plus = 100000
                normal_rounding = 0
                strongest_rounding = 50
                """);
        // Launching with this directory loads its file, and the server is stopped right away
        // because only the loaded config is needed.
        Launch.start(dir).server().stop();
        try {
            // Reloading must report nothing, which shows the written file is accepted as it is.
            assertTrue(AlayaConfig.load().isEmpty());
            var ranks = AlayaConfig.ranks();
            assertEquals(10, ranks.beamDrainPerSecond(r("E")));
            assertEquals(35.1119, ranks.beamDrainPerSecond(r("D")), 1e-4);
            assertEquals(1000, ranks.beamDrainPerSecond(r("B++")), 1e-9);
            assertEquals(100, ranks.beamDrainPerSecond(r("A")));
            assertEquals(400, ranks.beamDrainPerSecond(r("A+")));
            assertEquals(100000, ranks.beamDrainPerSecond(r("EX++")));
        } finally {
            // Relaunching with an empty directory and reloading puts back the default config for
            // the tests that follow.
            Launch.start(Files.createTempDirectory("t1")).server().stop();
            AlayaConfig.load();
        }
    }

    @Test
    void defaultCurveGrowsGeometricallyPerHalfAndRoundsToNearest() {
        RankCost cost = RankConfig.DEFAULTS.beamDrain();
        double[] expected = {5, 6, 9, 50, 60, 85, 160, 300};
        String[] labels = {"E", "E+", "D", "B++", "A", "A+", "EX", "EX++"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(expected[i], cost.of(r(labels[i])), 1e-9, labels[i]);
        }
    }

    @Test
    void gapsAreSymmetricAndOnlyAFarHigherRankOverwhelms() {
        // A gap is the same whichever rank comes first, while overwhelming needs the first rank to
        // be higher and FAR from the second. A CLOSE pair, a lower first rank or an equal pair
        // never overwhelms.
        assertEquals(RankGap.SAME, gap(r("A"), r("A")));
        assertEquals(RankGap.CLOSE, gap(r("A"), r("B")));
        assertEquals(RankGap.CLOSE, gap(r("B"), r("A")));
        assertEquals(RankGap.FAR, gap(r("A"), r("C++")));
        assertEquals(RankGap.FAR, gap(r("C++"), r("A")));
        assertTrue(overwhelms(r("EX"), r("B+")));
        assertTrue(overwhelms(r("A"), r("C++")));
        assertFalse(overwhelms(r("A"), r("B")));
        assertFalse(overwhelms(r("B+"), r("EX")));
        assertFalse(overwhelms(r("A"), r("A")));
    }
}
