// Stand-in for Minecraft (the host), not part of the mod: a whole-number block-state property in a range.
package net.minecraft.world.level.block.state.properties;

public final class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name, int min, int max) { super(name, v -> v >= min && v <= max); }

    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
}
