package io.github.belvato.alayacore.client.hud;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.ability.Ability;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.client.input.AbilityKeys;
import io.github.belvato.alayacore.config.ClientConfig;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ARGB;

/**
 * Right-edge HUD: the presets key in a {@link KeyBox} with its label, and the servant's abilities
 * below it, all at the configured opacity.
 */
public final class PresetHud {
    private static final int MARGIN = 4;
    private static final int LABEL_GAP = 4;
    private static final int LINE_GAP = 2;
    private static final int TEXT = 0xFFFFFFFF;

    private PresetHud() {}

    public static void register() {
        HudElementRegistry.addLast(AlayaCore.id("presets"), (graphics, partialTick) -> extract(graphics));
    }

    private static void extract(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        float alpha = ClientConfig.presetHudOpacity();
        // Opacity 0 hides the whole HUD, text included.
        if (minecraft.player == null || alpha <= 0f) {
            return;
        }
        Font font = minecraft.font;
        List<Identifier> abilities = AlayaServants.servant(minecraft.player)
                .map(servant -> servant.abilities().stream().map(ResourceKey::identifier).toList())
                .orElse(List.of());
        int lineStep = font.lineHeight + LINE_GAP;
        // The key row and the ability lines are centred as one block on the right edge: with a
        // 360 px tall GUI and 2 abilities the block is 18 + 2 * 11 = 40 px and starts at y 160.
        int top = (graphics.guiHeight() - KeyBox.SIZE - abilities.size() * lineStep) / 2;
        int right = graphics.guiWidth() - MARGIN;
        int color = ARGB.multiplyAlpha(TEXT, alpha);

        KeyBox.extract(graphics, font, right - KeyBox.SIZE, top, AbilityKeys.PRESETS.getTranslatedKeyMessage(), alpha);
        Component label = Component.translatable("hud.alayacore.presets");
        graphics.text(font, label, right - KeyBox.SIZE - LABEL_GAP - font.width(label),
                KeyBox.centredTextY(font, top, KeyBox.SIZE), color, true);
        int y = top + KeyBox.SIZE + LINE_GAP;
        for (Identifier ability : abilities) {
            // Right-aligned, so every name ends at the box's right edge.
            Component name = Ability.name(ability);
            graphics.text(font, name, right - font.width(name), y, color, true);
            y += lineStep;
        }
    }
}
