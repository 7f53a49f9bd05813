// Stand-in for Minecraft (the host), not part of the mod: a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState extends BlockBehaviour.BlockStateBase {
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner);
        this.values = Map.copyOf(values);
    }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!hasProperty(property)) throw new IllegalArgumentException("No property " + property + " on " + this);
        return (T) values.get(property);
    }

    /**
     * Builds a new state on each call, where Minecraft hands back one shared, precomputed state
     * per value combination; so equals and hashCode here compare by value, not identity.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!hasProperty(property) || !property.isValid(value))
            throw new IllegalArgumentException("Cannot set " + property + " to " + value + " on " + this);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(owner, changed);
    }

    @Override
    public boolean equals(Object o) { return o instanceof BlockState s && s.owner == owner && s.values.equals(values); }

    @Override
    public int hashCode() { return System.identityHashCode(owner) * 31 + values.hashCode(); }

    @Override
    public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
