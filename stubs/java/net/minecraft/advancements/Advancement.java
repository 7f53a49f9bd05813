// Stand-in for Minecraft (the host), not part of the mod: an advancement and its bracketed chat name.
package net.minecraft.advancements;

import java.util.Optional;
import net.minecraft.network.chat.Component;

public class Advancement {
    private final Optional<DisplayInfo> display;
    private final Optional<Component> name;

    public Advancement(Optional<DisplayInfo> display) {
        this.display = display;
        this.name = display.map(Advancement::decorateName);
    }

    public Optional<DisplayInfo> display() { return display; }
    public Optional<Component> name() { return name; }

    /** The title in square brackets, e.g. "[Stone Age]". */
    private static Component decorateName(DisplayInfo display) {
        return Component.literal("[").append(display.getTitle()).append("]");
    }
}
