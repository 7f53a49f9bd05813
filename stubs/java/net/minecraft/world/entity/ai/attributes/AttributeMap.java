// Stand-in for Minecraft (the host), not part of the mod: a living entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import org.jspecify.annotations.Nullable;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    /** The entity's instance, made on first use; null for an attribute living entities do not have. */
    public @Nullable AttributeInstance getInstance(Holder<Attribute> attribute) {
        return Attributes.LIVING.contains(attribute) ? instances.computeIfAbsent(attribute, AttributeInstance::new) : null;
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        return instance != null ? instance.getValue() : attribute.value().getDefaultValue();
    }
}
