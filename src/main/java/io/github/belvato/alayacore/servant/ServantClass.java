package io.github.belvato.alayacore.servant;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A servant class such as Saber or Archer. A class carries no data of its own: its id names it,
 * its stats live in the config and its icon in the resources.
 */
public final class ServantClass {

    public static Component name(Identifier id) {
        // This yields a key of the form servant_class.<namespace>.<path>, for example
        // servant_class.alayacore.saber.
        return Component.translatable(id.toLanguageKey("servant_class"));
    }

    /**
     * The class icon texture: a strip of the 16-pixel icon at 1x to 4x, 160 x 64 pixels.
     */
    public static Identifier icon(Identifier id) {
        // alayacore:archer becomes alayacore:textures/gui/servant_class/archer.png.
        return Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/gui/servant_class/" + id.getPath() + ".png");
    }
}
