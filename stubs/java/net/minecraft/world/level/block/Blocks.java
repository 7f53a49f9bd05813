// Stand-in for Minecraft (the host), not part of the mod: the vanilla blocks the mod and its jobs use.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    /**
     * Air is a plain Block with air properties in this stub, where Minecraft registers an
     * AirBlock.
     */
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().strength(100.0F)));
    /**
     * The lantern is a plain Block with only the waterlogged property in this stub, unlike
     * Minecraft's LanternBlock, which also has a hanging property.
     */
    public static final Block LANTERN = register("lantern",
            new Block(Properties.of().strength(3.5F)).withProperty(BlockStateProperties.WATERLOGGED, false));
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(Properties.of()));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of().strength(0.2F)));
    public static final Block CAKE = register("cake", new CakeBlock(Properties.of().strength(0.5F)));
    public static final Block CANDLE_CAKE = register("candle_cake", new CandleCakeBlock(Properties.of().strength(0.5F)));
    /** The coloured candle cakes, e.g. minecraft:red_candle_cake. */
    public static final List<Block> COLORED_CANDLE_CAKES = List.of("white", "orange", "magenta", "light_blue", "yellow",
            "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black").stream()
            .map(color -> register(color + "_candle_cake", new CandleCakeBlock(Properties.of().strength(0.5F)))).toList();

    private Blocks() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
