// Stand-in for Minecraft (the host), not part of the mod: the registries filled by code at start-up.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    private static final List<Registry<?>> ALL = new ArrayList<>();
    // The classes whose static initialisers fill the registries above, loaded by bootstrap().
    private static final List<String> CONTENT = List.of("net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.sounds.SoundEvents");

    public static final Registry<Item> ITEM = add(Registries.ITEM);
    public static final Registry<Block> BLOCK = add(Registries.BLOCK);
    public static final Registry<Fluid> FLUID = add(Registries.FLUID);
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = add(Registries.MOB_EFFECT);
    public static final Registry<Attribute> ATTRIBUTE = add(Registries.ATTRIBUTE);
    public static final Registry<SoundEvent> SOUND_EVENT = add(Registries.SOUND_EVENT);

    private static <T> Registry<T> add(ResourceKey<? extends Registry<T>> key) {
        return add(new MappedRegistry<>(key));
    }

    /** Plumbing: lists a code-filled registry (vanilla or a mod's) so RegistryAccess.load() serves it. */
    public static synchronized <T> Registry<T> add(Registry<T> registry) {
        if (ALL.stream().anyMatch(r -> r.key().equals(registry.key()))) throw new IllegalStateException("Duplicate " + registry);
        ALL.add(registry);
        return registry;
    }

    /** Plumbing: loads the vanilla content classes, then hands back every code-filled registry. */
    public static synchronized List<Registry<?>> bootstrap() {
        for (String name : CONTENT) {
            try {
                Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return List.copyOf(ALL);
    }
}
