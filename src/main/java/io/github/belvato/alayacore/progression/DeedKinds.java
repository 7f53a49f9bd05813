/*
 * Defines the built-in deed kinds and registers each under the mod's namespace as the class
 * initializes its static fields. KILL reads a single id, where a leading "#" marks a tag, and
 * tests it against the killed entity. WIN_RAID accepts only true and is met by every event.
 * Calling init() loads the class, which runs these registrations.
 */
package io.github.belvato.alayacore.progression;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.api.AlayaRegistries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.LivingEntity;

public final class DeedKinds {
    private DeedKinds() {}

    /** Killing an entity of the given entity type or entity type tag. */
    public static final DeedKind<ExtraCodecs.TagOrElementLocation, LivingEntity> KILL =
            register("kill", new DeedKind<>(ExtraCodecs.TAG_OR_ELEMENT_ID, DeedKinds::kills));

    /** Winning a raid; the condition is written as {@code true}. */
    public static final DeedKind<Unit, Unit> WIN_RAID =
            register("win_raid", new DeedKind<>(Codec.BOOL.comapFlatMap(won -> won
                            ? DataResult.success(Unit.INSTANCE) : DataResult.error(() -> "\"win_raid\" can only be true"),
                    raid -> true), (condition, raid) -> true));

    /** Loads the class so the kinds above get registered. */
    public static void init() {}

    /**
     * Registry.register hands back the kind it was given, so each constant holds the instance that
     * is in the registry.
     */
    private static <C, E> DeedKind<C, E> register(String name, DeedKind<C, E> kind) {
        return Registry.register(AlayaRegistries.DEED_KIND, AlayaCore.id(name), kind);
    }

    /**
     * A tag id is checked as entity type tag membership, and a plain id as an exact entity type.
     * For example, "#minecraft:raiders" matches any entity in that tag, while "minecraft:zombie"
     * matches zombies only.
     */
    private static boolean kills(ExtraCodecs.TagOrElementLocation target, LivingEntity killed) {
        return target.tag()
                ? killed.is(TagKey.create(Registries.ENTITY_TYPE, target.id()))
                : killed.is(ResourceKey.create(Registries.ENTITY_TYPE, target.id()));
    }
}
