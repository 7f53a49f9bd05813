package io.github.belvato.alayacore.client.screen;

import io.github.belvato.alayacore.config.ClientConfig;
import io.github.belvato.alayacore.util.Percent;

import net.minecraft.network.chat.Component;

/**
 * The preset-HUD opacity {@link SettingSlider}: 0-100 % in whole-percent steps, bound to
 * {@link ClientConfig#presetHudOpacity}.
 */
final class OpacitySlider {
    /**
     * Factory only; never instantiated.
     */
    private OpacitySlider() {
    }

    /** Whole-percent stops read like a preference dial instead of storage-resolution noise. */
    private static final double STEP_PERCENT = 1;

    /**
     * The slider starts at the configured opacity and writes every change straight back to the
     * client config.
     */
    static SettingSlider create(final int x, final int y, final int width) {
        // The stored fraction seeds the slider as a rounded whole percent, and every change is
        // written straight back, not on close.
        return new SettingSlider(
            x, y, width,
            0, Percent.WHOLE, STEP_PERCENT,
            Math.round(Percent.fromFraction(ClientConfig.presetHudOpacity())),
            opacity -> Component.translatable("screen.alayacore.presets.opacity", Math.round(opacity)),
            opacity -> ClientConfig.setPresetHudOpacity((float) Percent.toFraction(opacity))
        );
    }
}
