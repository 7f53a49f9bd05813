// Stand-in for Minecraft (the host), not part of the mod: a mouse button press or release at a GUI position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) implements InputWithModifiers {
    public MouseButtonEvent(double x, double y, int button) {
        this(x, y, button, 0);
    }
}
