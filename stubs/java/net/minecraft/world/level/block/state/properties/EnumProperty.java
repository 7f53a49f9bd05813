// Stand-in for Minecraft (the host), not part of the mod: a block-state property over some constants of an enum.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class EnumProperty<T extends Enum<T>> extends Property<T> {
    private EnumProperty(String name, List<T> allowed) { super(name, allowed::contains); }

    @SafeVarargs
    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type, T... allowed) {
        return new EnumProperty<>(name, List.of(allowed.length == 0 ? type.getEnumConstants() : allowed));
    }
}
