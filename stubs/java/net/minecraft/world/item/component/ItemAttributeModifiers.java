// Stand-in for Minecraft (the host), not part of the mod: attribute modifiers an item applies in a slot.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlot slot) {}

    public static Builder builder() { return new Builder(); }

    /** The slot's modifiers of this attribute over {@code base}, by the same rule as an attribute instance. */
    public double compute(Holder<Attribute> attribute, double base, EquipmentSlot slot) {
        return AttributeInstance.compute(base, modifiers.stream()
                .filter(e -> e.slot() == slot && e.attribute().value() == attribute.value())
                .map(Entry::modifier).toList());
    }

    public static final class Builder {
        private final List<Entry> entries = new ArrayList<>();

        public Builder add(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlot slot) {
            entries.add(new Entry(attribute, modifier, slot));
            return this;
        }

        public ItemAttributeModifiers build() { return new ItemAttributeModifiers(List.copyOf(entries)); }
    }
}
