// Stand-in for Minecraft (the host), not part of the mod: a true/false block-state property.
package net.minecraft.world.level.block.state.properties;

public final class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) { super(name, v -> true); }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
}
