/*
 * Tests servant mana in a running game. Spending, capping and restoring mana are checked through
 * eating cake and eating sweet foods, and a human is checked to have no mana at all. An item is
 * registered at class load so it can count as a sweet food, and each test starts a fresh game and
 * loads the config.
 */
package io.github.belvato.alayacore.mana;

import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.api.AlayaMana;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.config.AlayaConfig;
import java.nio.file.Files;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ManaTest {
    static final Identifier SWEET = Identifier.parse("t3:sweet"),
            HONEY = Identifier.parse("t3:honey");
    /**
     * Registered at class load so the item exists before any game starts.
     */
    static final Item HONEY_BOTTLE = Registry.register(BuiltInRegistries.ITEM, HONEY, new Item(new Item.Properties()));
    static final BlockPos POS = new BlockPos(0, 0, 3);
    Launch.Game g;
    ServerLevel lvl;
    ServerPlayer p;

    @BeforeEach
    void start() throws Exception {
        g = Launch.start(Files.createTempDirectory("alaya"));
        AlayaConfig.load();
        lvl = g.overworld();
        p = g.player();
    }

    /**
     * Places the cake at POS and uses it bare-handed on its top face, taking one bite.
     */
    void eat(Block cake) {
        lvl.setBlock(POS, cake.defaultBlockState(), 3);
        lvl.getBlockState(POS).useWithoutItem(lvl, p, new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS));
    }

    @Test
    void eatingCakeRestoresAServantsMana() {
        AlayaServants.set(p, SWEET);
        // After spending 300, one slice restores 15% of 1000, giving 700 + 150 = 850, and the cake
        // shows one bite.
        assertTrue(AlayaMana.spend(p, 300));
        assertEquals(700, AlayaMana.available(p));
        eat(Blocks.CAKE);
        assertEquals(850, AlayaMana.available(p), 1e-9);
        assertEquals(1, lvl.getBlockState(POS).getValue(CakeBlock.BITES));
    }

    @Test
    void eatingASweetFoodRestoresItsShareOfTheBar() {
        FoodProperties food = new FoodProperties(4, 0.1F);
        // Once the servant has spent 900, 100 is left. The honey counts 0.8 of 1000, so 100 + 800
        // = 900.
        food.onConsume(lvl, p, new ItemStack(HONEY_BOTTLE));
        assertNull(AlayaMana.get(p), "a human has no mana to restore");
        AlayaServants.set(p, SWEET);
        assertTrue(AlayaMana.spend(p, 900));
        food.onConsume(lvl, p, new ItemStack(HONEY_BOTTLE));
        assertEquals(900, AlayaMana.available(p), 1e-9);
        food.onConsume(lvl, p, new ItemStack(Items.ARROW));
        assertEquals(900, AlayaMana.available(p), 1e-9, "not a sweet food");
    }

    @Test
    void manaRules() {
        // A human can eat cake but has no mana. Spending 5 fails, while spending 0 succeeds.
        eat(Blocks.CAKE);
        assertNull(AlayaMana.get(p));
        assertEquals(0, AlayaMana.available(p));
        assertFalse(AlayaMana.spend(p, 5));
        assertTrue(AlayaMana.spend(p, 0));
        AlayaServants.set(p, SWEET);
        AlayaMana.set(p, new ManaData(950, 1000));
        // 950 + 150 is capped at 1000.
        eat(Blocks.CANDLE_CAKE);
        assertEquals(1000, AlayaMana.available(p));
        // Mana already above the maximum is not lowered by eating.
        AlayaMana.set(p, new ManaData(1200, 1000));
        eat(Blocks.CAKE);
        assertEquals(1200, AlayaMana.available(p));
        AlayaMana.set(p, new ManaData(20, 1000));
        // Food eaten through the food data alone restores no mana.
        p.getFoodData().eat(2, 0.1F);
        assertEquals(20, AlayaMana.available(p));
        // A spend of 30 with only 20 fails and leaves the bar at 0.
        assertFalse(AlayaMana.spend(p, 30));
        assertEquals(0, AlayaMana.available(p));
    }

    @Test
    void sweetFoodPercentAndFraction() {
        var reg = lvl.registryAccess();
        assertEquals(15, SweetFoods.percent(reg, CakeFoods.SLICE));
        assertEquals(0.8, SweetFoods.foodFraction(reg, 4, HONEY), 1e-9);
        assertEquals(0, SweetFoods.foodFraction(reg, 4, SWEET));
        assertEquals(0.15, CakeFoods.foodFraction(reg, 2, HONEY), 1e-9);
    }
}
