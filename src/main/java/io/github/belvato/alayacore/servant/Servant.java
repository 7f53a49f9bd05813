/*
 * Holds a servant's class key, ability keys and melee flag, and turns an id into translatable name
 * and title components.
 */
package io.github.belvato.alayacore.servant;

import io.github.belvato.alayacore.ability.Ability;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * A servant: its class, its abilities and whether its melee ignores the hit
 * cooldown. The ability list is copied and immutable.
 */
public record Servant(
        ResourceKey<ServantClass> servantClass,
        List<ResourceKey<Ability>> abilities,
        boolean meleeIgnoresHitCooldown
) {
    public Servant {
        // List.copyOf throws if the list or any element is null.
        abilities = List.copyOf(abilities);
    }

    public Servant(ResourceKey<ServantClass> servantClass, List<ResourceKey<Ability>> abilities) {
        // ServantDefinition's codec uses this constructor, so data pack servants always get false
        // here.
        this(servantClass, abilities, false);
    }

    /**
     * Returns a new record; the receiver keeps its own flag.
     */
    public Servant meleeIgnoringHitCooldown() {
        return new Servant(servantClass, abilities, true);
    }

    public static Component name(Identifier id) {
        return Component.translatable(id.toLanguageKey("servant"));
    }

    public static Component title(Identifier id) {
        // Unlike name, a missing translation yields an empty title instead of the raw key.
        return Component.translatableWithFallback(id.toLanguageKey("servant", "title"), "");
    }
}
