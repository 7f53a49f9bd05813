// Stand-in for Minecraft (the host), not part of the mod: an entity's value of one attribute, its base and modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double value) { baseValue = value; }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public boolean removeModifier(Identifier id) { return modifiers.remove(id) != null; }
    public @Nullable AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }
    public boolean hasModifier(Identifier id) { return modifiers.containsKey(id); }

    /**
     * The value is recomputed on every call; Minecraft caches it and recomputes only after the
     * base or a modifier changes.
     */
    public double getValue() {
        return attribute.value().sanitizeValue(compute(baseValue, modifiers.values()));
    }

    /** The modifiers' rule (see Operation) on {@code base}, e.g. base 4 with +2, +50% base and +10% total: (4+2)·1.5·1.1 = 9.9. */
    public static double compute(double base, Iterable<AttributeModifier> modifiers) {
        double added = base, factor = 1, total = 1;
        for (AttributeModifier m : modifiers) {
            switch (m.operation()) {
                case ADD_VALUE -> added += m.amount();
                case ADD_MULTIPLIED_BASE -> factor += m.amount();
                case ADD_MULTIPLIED_TOTAL -> total *= 1 + m.amount();
            }
        }
        return added * factor * total;
    }
}
