// Stand-in for Minecraft (the host), not part of the mod: a named block-state property and the values it allows.
package net.minecraft.world.level.block.state.properties;

import java.util.function.Predicate;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final Predicate<T> valid;

    protected Property(String name, Predicate<T> valid) {
        this.name = name;
        this.valid = valid;
    }

    public boolean isValid(T value) { return value != null && valid.test(value); }

    @Override
    public String toString() { return name; }
}
