// Stand-in for Minecraft (the host), not part of the mod: built-in damage type tags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> NO_KNOCKBACK = TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace("no_knockback"));

    private DamageTypeTags() {}
}
