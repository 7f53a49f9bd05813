package io.github.belvato.alayacore.mana;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.config.AlayaConfig;

import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cake foods: the queryable {@link #CAKES} tag and the {@link #SLICE} sweet-food entry whose
 * percent every cake bite uses.
 */
public final class CakeFoods {
    /** Queryable block tag of cake foods. */
    public static final TagKey<Block> CAKES = TagKey.create(Registries.BLOCK, AlayaCore.id("cakes"));

    /** Sweet-food entry that supplies the percent for cake slices. */
    public static final Identifier SLICE = AlayaCore.id("cake_slice");

    private CakeFoods() {}

    /** The fraction for {@code nutrition} of cake {@code food}, using the {@link #SLICE} percent. */
    public static double foodFraction(RegistryAccess registries, int nutrition, Identifier food) {
        // Every cake food uses the SLICE percent, never a percent of its own; food is only passed
        // through to the config.
        return AlayaConfig.mana().foodFraction(nutrition, food, SweetFoods.percent(registries, SLICE));
    }

    /**
     * Runs a cake-block interaction on the server so that eaten nutrition is reported to
     * {@link ManaEvents#onCake}; other interactions run unchanged.
     */
    public static InteractionResult interact(
            BlockState state, Player player, Supplier<InteractionResult> interaction) {
        // The client side and non-cake blocks skip the hook, so eaten nutrition is reported only
        // on the server.
        if (!player.level().isClientSide() && state.is(CAKES)) {
            // The id of the block's item form; this is the food handed to ManaEvents.onCake.
            Identifier food = BuiltInRegistries.ITEM.getKey(state.getBlock().asItem());
            return ((CakeConsumption) player.getFoodData()).alayacore$withCake(
                    nutrition -> ManaEvents.onCake(player, nutrition, food), interaction);
        }
        return interaction.get();
    }
}
