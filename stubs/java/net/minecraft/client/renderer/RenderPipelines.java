// Stand-in for Minecraft (the host), not part of the mod: the GUI draw pipelines, as plain tokens.
package net.minecraft.client.renderer;

public enum RenderPipelines {
    GUI_TEXTURED
}
