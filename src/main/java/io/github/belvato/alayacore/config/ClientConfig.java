package io.github.belvato.alayacore.config;

import io.github.belvato.alayacore.util.Percent;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.util.Mth;

/** Client-side settings (alayacore-client.toml). Read when the game starts; the
    preset screen's settings tab writes them. */
public final class ClientConfig {
    public static final String FILE_NAME = "alayacore-client.toml";
    private static final String HEADER = """
            # Alaya Core client settings. Read when the game starts; the preset screen's settings tab writes them.

            """;

    private static final String PRESET_HUD = "preset_hud";
    private static final String OPACITY = "opacity_percent";
    private static final double DEFAULT_OPACITY_PERCENT = 100.0;

    /**
     * Volatile so a value written by loading or the settings tab is seen by readers on other
     * threads.
     */
    private static volatile float presetHudOpacity = (float) Percent.toFraction(DEFAULT_OPACITY_PERCENT);

    private ClientConfig() {}

    /** How opaque the preset HUD on the right is, 0..1; 0 hides it. */
    public static float presetHudOpacity() {
        return presetHudOpacity;
    }

    public static void setPresetHudOpacity(float opacity) {
        // Out-of-range input is pinned to 0..1 rather than rejected.
        presetHudOpacity = Mth.clamp(opacity, 0f, 1f);
    }

    /** Reads the config from disk. */
    public static List<String> load() {
        // Load and save share sync; only the flag passed to ConfigFile differs.
        return ConfigFile.sync(path(), HEADER, true, ClientConfig::sync);
    }

    /** Writes the current settings back to disk. */
    public static List<String> save() {
        return ConfigFile.sync(path(), HEADER, false, ClientConfig::sync);
    }

    private static void sync(ConfigSection root) {
        ConfigSection hud = root.section(PRESET_HUD, null);
        // The current opacity, rounded to a whole percent, is the default, so saving writes what
        // is in memory; allowed range 0..100.
        double percent = hud.number(OPACITY,
                "How opaque the preset HUD on the right is, in percent (0 hides it).",
                Math.round(Percent.fromFraction(presetHudOpacity)), 0, Percent.WHOLE);
        // Whatever number sync yields becomes the opacity again, so 50 percent gives 0.5.
        presetHudOpacity = (float) Percent.toFraction(percent);
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }
}
