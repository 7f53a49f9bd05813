// Stand-in for Minecraft (the host), not part of the mod: the vanilla enchantment keys and their entries.
package net.minecraft.world.item.enchantment;

import java.util.function.BiConsumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback");
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    public static final ResourceKey<Enchantment> DENSITY = key("density");
    public static final ResourceKey<Enchantment> CHANNELING = key("channeling");
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");

    private Enchantments() {}

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
    }

    public static void bootstrap(BiConsumer<ResourceKey<Enchantment>, Enchantment> out) {
        // Sharpness adds one per level here; Minecraft adds 0.5 per level plus 0.5, so level 5
        // gives 3 there and 5 here.
        out.accept(SHARPNESS, new Enchantment(5, 1F, 0F, 0F, 0F, 0F));
        out.accept(KNOCKBACK, new Enchantment(2, 0F, 1F, 0F, 0F, 0F));
        out.accept(FIRE_ASPECT, new Enchantment(2, 0F, 0F, 0F, 4F, 0F));
        out.accept(DENSITY, new Enchantment(5, 0F, 0F, 0.5F, 0F, 0F));
        out.accept(CHANNELING, new Enchantment(1, 0F, 0F, 0F, 0F, 0F));
        out.accept(PROTECTION, new Enchantment(4, 0F, 0F, 0F, 0F, 1F));
    }
}
