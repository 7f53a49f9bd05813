// Stand-in for Fabric API, not part of the mod: the ordered HUD layers, drawn by Minecraft.renderFrame().
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    /** Adds a layer drawn after (on top of) every layer added before it. */
    public static synchronized void addLast(Identifier id, HudElement element) {
        if (ELEMENTS.putIfAbsent(id, element) != null) throw new IllegalArgumentException("HUD element already registered: " + id);
    }

    /** Plumbing for the host: draws every layer in order. */
    public static void extractAll(GuiGraphicsExtractor graphics, float partialTick) {
        List<HudElement> elements;
        synchronized (HudElementRegistry.class) {
            elements = List.copyOf(ELEMENTS.values());
        }
        for (HudElement element : elements) element.extractRenderState(graphics, partialTick);
    }
}
