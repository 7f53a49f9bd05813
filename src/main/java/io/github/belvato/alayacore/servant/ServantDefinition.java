package io.github.belvato.alayacore.servant;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.belvato.alayacore.api.AlayaRegistries;

import java.util.List;

import net.minecraft.resources.ResourceKey;

/**
 * A servant definition loaded from {@code data/<namespace>/alayacore/servant_definition/}.
 *
 * <p>Mirrors a {@link Servant} plus a {@code hidden} flag: when {@code hidden} is true the
 * definition is left out of the selectable servants.
 *
 * <p>Definitions are synced registry entries; {@link ServantDefinitions} layers them
 * over the built-in {@link AlayaRegistries#SERVANT} registry.
 */
public record ServantDefinition(Servant servant, boolean hidden) {
    /**
     * The class and hidden fields are required, and abilities default to empty.
     * meleeIgnoresHitCooldown is not encoded, so data pack servants are always false for it.
     */
    public static final Codec<ServantDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceKey.codec(AlayaRegistries.SERVANT_CLASS_KEY)
                    .fieldOf("class")
                    .forGetter(value -> value.servant.servantClass()),
            ResourceKey.codec(AlayaRegistries.ABILITY_KEY)
                    .listOf()
                    .optionalFieldOf("abilities", List.of())
                    .forGetter(value -> value.servant.abilities()),
            Codec.BOOL.fieldOf("hidden")
                    .forGetter(ServantDefinition::hidden)
    ).apply(i, (servantClass, abilities, hidden) ->
            new ServantDefinition(new Servant(servantClass, abilities), hidden)));
}
