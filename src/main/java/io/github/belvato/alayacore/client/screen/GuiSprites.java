package io.github.belvato.alayacore.client.screen;

import io.github.belvato.alayacore.AlayaCore;

import net.minecraft.resources.Identifier;

/** GUI chrome names live behind one screen seam; resource packs still own their pixels. */
final class GuiSprites {
    /** Bordered paper panel. */
    static final Identifier PANEL = AlayaCore.id("panel");
    /** Flat recessed paper for rows and small wells. */
    static final Identifier INSET = AlayaCore.id("inset");
    /** Recessed scroll track. */
    static final Identifier SCROLL_TRACK = AlayaCore.id("servant_select/scroll_track");
    /** Scroll grip drawn inside the track. */
    static final Identifier SCROLL_THUMB = AlayaCore.id("servant_select/scroll_thumb");

    /**
     * Constants only; never instantiated.
     */
    private GuiSprites() {}
}
