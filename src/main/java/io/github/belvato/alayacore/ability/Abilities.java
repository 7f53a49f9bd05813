package io.github.belvato.alayacore.ability;

import io.github.belvato.alayacore.api.AlayaServants;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

/** Which abilities an entity has. */
public final class Abilities {
    private Abilities() {}

    /**
     * Whether the entity's servant lists the ability. A human, or a servant whose id no longer
     * resolves, owns none.
     */
    public static boolean owns(LivingEntity entity, Identifier ability) {
        return AlayaServants.servant(entity)
                .map(servant -> servant.abilities().stream().anyMatch(key -> key.identifier().equals(ability)))
                .orElse(false);
    }
}
