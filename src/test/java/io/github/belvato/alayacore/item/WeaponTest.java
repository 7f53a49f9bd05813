/*
 * Tests weapon helpers in a running game. Weapon blocks break without drops, spare bedrock, and
 * vaporize water or waterlogging unless a reality marble protects the position or the game rule is
 * off. The file also covers hit timing and weapon damage, keeping a trident through death, and
 * invulnerable item entities that reach a registered void handler. The marble source and the
 * trident's void handler are registered once at class load. start stores each new game in a static
 * field so the marble source checks that game's overworld.
 */
package io.github.belvato.alayacore.item;

import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.combat.WeaponBlocks;
import io.github.belvato.alayacore.combat.WeaponHits;
import io.github.belvato.alayacore.gamerule.AlayaGameRules;
import io.github.belvato.alayacore.marble.RealityMarbleSource;
import io.github.belvato.alayacore.marble.RealityMarbles;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class WeaponTest {
    /**
     * The only position the test marble source protects, and only in the current game's overworld.
     */
    static final BlockPos SHELTERED = new BlockPos(0, 9, 0);
    /**
     * Filled by the trident's void handler, so the last test can see which items reached it.
     */
    static final List<ItemEntity> LOST = new ArrayList<>();
    static Launch.Game game;

    static {
        RealityMarbles.register(new RealityMarbleSource() {
            public List<io.github.belvato.alayacore.marble.RealityMarble> marbles(MinecraftServer server) {
                return List.of();
            }

            public boolean protects(ServerLevel level, BlockPos pos) {
                // Before any game has started, game is null and nothing is protected.
                return game != null && level == game.overworld() && pos.equals(SHELTERED);
            }
        });
        LostToVoid.register(Items.TRIDENT, (level, item) -> LOST.add(item));
    }

    static ServerLevel start() throws Exception {
        // Sets the static game before returning, so the marble source sees the new overworld.
        return (game = Launch.start(Files.createTempDirectory("alaya"))).overworld();
    }

    @Test
    void weaponBlocksBreakWithoutDropsAndVaporizeWater() throws Exception {
        var level = start();
        var stone = new BlockPos(0, 1, 0);
        var bedrock = new BlockPos(0, 2, 0);
        var water = new BlockPos(0, 3, 0);
        var lantern = new BlockPos(0, 4, 0);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(bedrock, Blocks.BEDROCK.defaultBlockState(), 3);
        level.setBlock(water, Blocks.WATER.defaultBlockState(), 3);
        var wet = Blocks.LANTERN.defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, true);
        level.setBlock(lantern, wet, 3);
        level.setBlock(SHELTERED, Blocks.WATER.defaultBlockState(), 3);
        assertTrue(WeaponBlocks.allowed(level));
        // Stone breaks, bedrock stays, and the sheltered water is left as it is.
        WeaponBlocks.breakWithoutDrops(level, stone);
        WeaponBlocks.breakWithoutDrops(level, bedrock);
        WeaponBlocks.breakWithoutDrops(level, SHELTERED);
        assertTrue(level.getBlockState(stone).isAir());
        // No item entities anywhere near: breaking drops nothing.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(-9, -9, -9, 9, 19, 9), e -> true).isEmpty());
        assertSame(Blocks.BEDROCK, level.getBlockState(bedrock).getBlock());
        assertTrue(WeaponBlocks.vaporize(level, water));
        assertTrue(level.getBlockState(water).isAir());
        // Removes the waterlogging but keeps the lantern. A second call returns false because no
        // water is left there.
        assertTrue(WeaponBlocks.vaporize(level, lantern));
        assertEquals(wet.setValue(BlockStateProperties.WATERLOGGED, false), level.getBlockState(lantern));
        assertFalse(WeaponBlocks.vaporize(level, lantern));
        // Protected water is not vaporized.
        assertFalse(WeaponBlocks.vaporize(level, SHELTERED));
        assertSame(Blocks.WATER, level.getBlockState(SHELTERED).getBlock());
        level.getGameRules().set(AlayaGameRules.WEAPON_BLOCK_DAMAGE, false);
        assertFalse(WeaponBlocks.allowed(level));
    }

    @Test
    void weaponHitsAndStats() {
        assertTrue(WeaponHits.lands(0) && WeaponHits.lands(20));
        assertFalse(WeaponHits.lands(5));
        // 6.0 becomes 3.0. A mace counts 6 attack damage, and a non-weapon item counts 1.
        assertEquals(3.0F, WeaponHits.damage(6.0));
        assertEquals(6.0, WeaponStats.attackDamage(new ItemStack(Items.MACE)));
        assertEquals(1.0, WeaponStats.attackDamage(new ItemStack(Items.STONE)));
    }

    @Test
    void keptWeaponsSurviveDeathAndComeBackOnRespawn() throws Exception {
        var level = start();
        var player = game.player();
        // The trident in slot 3 is kept and the stone drops. On respawn the trident is in slot 0,
        // and the KEPT attachment is gone.
        player.getInventory().setItem(3, new ItemStack(Items.TRIDENT));
        player.getInventory().setItem(4, new ItemStack(Items.STONE));
        player.kill(level);
        var drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(-9, -9, -9, 9, 9, 9), e -> true);
        assertEquals(List.of(Items.STONE), drops.stream().map(e -> e.getItem().getItem()).toList());
        var back = game.server().getPlayerList().respawn(player);
        assertTrue(back.getInventory().getItem(0).is(Items.TRIDENT));
        assertFalse(back.hasAttached(WeaponRules.KEPT));
    }

    @Test
    void indestructibleDropsAndVoidHandlers() throws Exception {
        var level = start();
        var trident = new ItemEntity(level, 0, 0, 0, new ItemStack(Items.TRIDENT));
        var stone = new ItemEntity(level, 0, 0, 0, new ItemStack(Items.STONE));
        level.addFreshEntity(trident);
        level.addFreshEntity(stone);
        // The trident's item entity cannot be hurt and never expires, while the stone's is an
        // ordinary one.
        assertTrue(trident.isInvulnerable());
        assertEquals(ItemEntity.NEVER_EXPIRES, trident.age);
        assertFalse(stone.isInvulnerable());
        // Both fall to y −200 and the server ticks once. Only the trident has a handler, so LOST
        // holds just that entity.
        trident.setPos(0, -200, 0);
        stone.setPos(0, -200, 0);
        game.server().tickServer();
        assertEquals(List.of(trident), LOST);
        // A second handler for the same item is refused.
        assertThrows(IllegalStateException.class, () -> LostToVoid.register(Items.TRIDENT, (l, i) -> {}));
    }
}
