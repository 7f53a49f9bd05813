// Stand-in for Minecraft (the host), not part of the mod: one change to an attribute, told apart by its id.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, Operation operation) {
    /** Applied in this order: ADD_VALUE to the base, then ADD_MULTIPLIED_BASE sums × that, then each ADD_MULTIPLIED_TOTAL multiplies by (1 + amount). */
    public enum Operation { ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL }
}
