/*
 * Tests the movement and aim helpers in a running game. It covers forced advance moving the local
 * player through travel, and dash carving through blocks until it meets one that cannot be broken,
 * which the weapon block damage game rule can turn off. It also covers deflection, which turns
 * each projectile once per struck set, and only for abilities that deflect. Aim picks the nearest
 * living entity before a wall. Two test abilities are registered once, one that deflects and one
 * that does not, then each test gets a fresh game.
 */
package io.github.belvato.alayacore.combat;

import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.ability.Ability;
import io.github.belvato.alayacore.api.AlayaRegistries;
import io.github.belvato.alayacore.gamerule.AlayaGameRules;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MovementTest {
    static final Identifier PARRY = Identifier.parse("t3:parry"),
            SWING = Identifier.parse("t3:swing");
    Launch.Game g;
    ServerLevel lvl;
    ServerPlayer p;

    /**
     * Registered in a game started only for this purpose, before the per-test games.
     */
    @BeforeAll
    static void addon() throws Exception {
        Launch.start(Files.createTempDirectory("alaya"));
        Registry.register(AlayaRegistries.ABILITY, PARRY, new Ability(new Ability.Properties().deflects()));
        Registry.register(AlayaRegistries.ABILITY, SWING, new Ability(new Ability.Properties()));
    }

    @BeforeEach
    void start() throws Exception {
        g = Launch.start(Files.createTempDirectory("alaya"));
        lvl = g.overworld();
        p = g.player();
    }

    /**
     * Flag 3 updates neighbours and sends the change to clients.
     */
    void put(Block block, int x, int y, int z) {
        lvl.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    Block at(int x, int y, int z) {
        return lvl.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    @Test
    void forcedAdvanceCarriesThePlayerThroughTravel() {
        var me = g.localPlayer();
        // Yaw 90 faces −x. At 0.5 a tick, two ticks move the player 1 block along x while z stays
        // put.
        me.setYRot(90);
        ForcedAdvance.set(p, 0.5);
        me.tick();
        me.tick();
        assertEquals(-0.5, p.getX(), 1e-6);
        assertEquals(0.5, p.getZ(), 1e-6);
        ForcedAdvance.stop(p);
        assertFalse(ForcedAdvance.active(me));
    }

    @Test
    void dashCarvesUntilSomethingUnbreakable() {
        put(Blocks.STONE, 0, 1, 2);
        put(Blocks.BEDROCK, 0, 0, 5);
        put(Blocks.STONE, 0, 0, 7);
        // Carving toward z 8 clears the stone at z 2, stops at the bedrock at z 5, and leaves the
        // stone behind it.
        DashMovement.carve(lvl, p, new Vec3(0, 0, 8), 0.5);
        assertEquals(Blocks.AIR, at(0, 1, 2));
        assertEquals(Blocks.BEDROCK, at(0, 0, 5));
        assertEquals(Blocks.STONE, at(0, 0, 7));
        // With the game rule off, the same carve leaves the stone in place.
        lvl.getGameRules().set(AlayaGameRules.WEAPON_BLOCK_DAMAGE, false);
        put(Blocks.STONE, 0, 1, 2);
        DashMovement.carve(lvl, p, new Vec3(0, 0, 8), 0.5);
        assertEquals(Blocks.STONE, at(0, 1, 2));
    }

    @Test
    void deflectionTurnsIncomingProjectilesOnce() {
        var arrow = EntityType.ARROW.create(lvl);
        arrow.setPos(0.5, 1, 4);
        lvl.addFreshEntity(arrow);
        arrow.setDeltaMovement(0, 0, -2);
        Vec3 from = p.getEyePosition(), to = new Vec3(0.5, 1, 3);
        Set<UUID> struck = new HashSet<>();
        // SWING cannot deflect, but PARRY reverses the arrow. A second PARRY with the same struck
        // set leaves it alone, and an arrow moving sideways is not turned even with a fresh set.
        Deflection.deflect(lvl, SWING, p, from, to, 1.5, struck);
        assertEquals(-2, arrow.getDeltaMovement().z);
        Deflection.deflect(lvl, PARRY, p, from, to, 1.5, struck);
        assertEquals(new Vec3(0, 0, 2), arrow.getDeltaMovement());
        arrow.setDeltaMovement(0, 0, -2);
        Deflection.deflect(lvl, PARRY, p, from, to, 1.5, struck);
        assertEquals(-2, arrow.getDeltaMovement().z);
        arrow.setDeltaMovement(2, 0, 0);
        Deflection.deflect(lvl, PARRY, p, from, to, 1.5, new HashSet<>());
        assertEquals(2, arrow.getDeltaMovement().x);
    }

    @Test
    void aimPicksTheNearestLivingThingBeforeTheWall() {
        ServerPlayer near = Launch.join(g, "Near"), far = Launch.join(g, "Far");
        far.setPos(0.5, 0, 8.5);
        near.setPos(0.5, 0, 5.5);
        // The near player at z 5.5 beats the far one at z 8.5, and the aim point is the centre of
        // its box.
        assertSame(near, Aim.target(p, 20));
        assertEquals(near.getBoundingBox().getCenter(), Aim.point(p, 20));
        near.setPos(0.5, 0, 1.5);
        assertSame(near, Aim.target(p, 20), "point-blank: the eye inside its margin");
        // A dead entity is skipped, so the farther one is chosen.
        near.setHealth(0);
        assertSame(far, Aim.target(p, 20));
        // Stone at z 3 blocks both players: there is no target, and the point is where the eye ray
        // meets the block face.
        put(Blocks.STONE, 0, 1, 3);
        assertNull(Aim.target(p, 20));
        assertEquals(new Vec3(0.5, p.getEyeY(), 3), Aim.point(p, 20));
        far.discard();
        put(Blocks.AIR, 0, 1, 3);
        // With an explicit direction, the point lies that many blocks from the eye. The direction
        // is normalised, so (0, 0, 2) with 9 still ends 9 away.
        assertEquals(new Vec3(0.5, p.getEyeY(), 10.5), Aim.point(p, new Vec3(0, 0, 1), 10));
        assertEquals(new Vec3(0.5, p.getEyeY(), 9.5), Aim.point(p, new Vec3(0, 0, 2), 9), "ray length ignored");
    }
}
