// Stand-in for Minecraft (the host), not part of the mod: how an advancement is shown: title and description.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public class DisplayInfo {
    private final Component title;
    private final Component description;

    public DisplayInfo(Component title, Component description) {
        this.title = title;
        this.description = description;
    }

    public Component getTitle() { return title; }
    public Component getDescription() { return description; }
}
