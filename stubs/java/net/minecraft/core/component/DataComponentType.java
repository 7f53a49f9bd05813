// Stand-in for Minecraft (the host), not part of the mod: a typed key of an item stack's data.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) { this.name = name; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
