/*
 * Adds a HUD element, drawn after the others, that shows the local player's servant class name at
 * the top left. Under the name it shows the mana line when a mana attachment has been synced to
 * the player. It draws nothing when the player's class cannot be resolved.
 */
package io.github.belvato.alayacore.client.hud;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.api.AlayaMana;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.mana.ManaData;
import io.github.belvato.alayacore.servant.ServantClass;
import io.github.belvato.alayacore.util.Numbers;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** Top-left HUD lines: the local player's servant class and mana. A human sees nothing. */
public final class ServantHud {
    private static final int MARGIN = 4;
    private static final int LINE_GAP = 2;
    /**
     * Both colours are given with their alpha set, and this HUD does not scale them by any opacity
     * setting.
     */
    private static final int CLASS_COLOR = 0xFFFFE996;
    private static final int MANA_COLOR = 0xFF5FD6FF;

    private ServantHud() {}

    public static void register() {
        // The element runs every frame the HUD is drawn; it keeps no state of its own.
        HudElementRegistry.addLast(AlayaCore.id("servant"), (graphics, partialTick) -> extract(graphics));
    }

    private static void extract(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }
        // classId is empty for a human and also for a servant whose id no longer resolves. In both
        // cases neither line is drawn.
        AlayaServants.classId(minecraft.player).ifPresent(classId -> {
            // With the default 9 px font and these margins, the class line sits at y 4 and the
            // mana line at y 15.
            graphics.text(minecraft.font, ServantClass.name(classId), MARGIN, MARGIN, CLASS_COLOR, true);
            // A servant without a synced mana attachment still shows its class line.
            ManaData mana = AlayaMana.get(minecraft.player);
            if (mana != null) {
                // The current value is floored so the bar never shows mana not yet there:
                // 41.7 of 100 reads "41 / 100".
                graphics.text(minecraft.font, Component.translatable("hud.alayacore.mana",
                                Numbers.shown(Math.floor(mana.current())), Numbers.shown(mana.max())),
                        MARGIN, MARGIN + minecraft.font.lineHeight + LINE_GAP, MANA_COLOR, true);
            }
        });
    }
}
