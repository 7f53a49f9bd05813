/*
 * Tests marble protection, overlap verdicts, shattering and closing by running a launched game
 * against a test-only RealityMarble. The provider registered in the static block hands
 * RealityMarbles the MARBLES list only for the current server. Each new M therefore joins the live
 * set at once, and start() clears the list so no test sees another's marbles. Tests act through
 * the real level (placing, breaking, exploding, spawning, teleporting, ticking) and then read the
 * phase and impact fields that shatter and close write.
 */
package io.github.belvato.alayacore.marble;

import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.marble.RealityMarble.Phase;
import io.github.belvato.alayacore.marble.RealityMarbles.Verdict;
import java.nio.file.Files;
import java.util.*;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class MarbleTest {
    static MinecraftServer server;
    /**
     * Shared by every test and filled by M's constructor. The provider below reads server on each
     * call, so it follows whichever server start() last launched and gives any other server an
     * empty list.
     */
    static final List<M> MARBLES = new ArrayList<>();
    static { RealityMarbles.register(s -> s == server ? MARBLES : List.of()); }

    /** An addon's marble; like an addon it finds its caster by UUID, so a respawned player is still it. */
    static final class M implements RealityMarble {
        final LivingEntity caster; final Vec3 center; final double radius;
        /**
         * These stay mutable so tests can force a phase or dimension directly; shatter and close
         * write phase and impact, and dim starts as the overworld.
         */
        Phase phase = Phase.STANDING; Vec3 impact; ResourceKey<Level> dim = Level.OVERWORLD;
        M(LivingEntity caster, double x, double y, double z, double radius) {
            // Registering in the constructor makes the marble live the moment it is built, with no
            // separate add step.
            this.caster = caster; center = new Vec3(x, y, z); this.radius = radius; MARBLES.add(this);
        }
        public LivingEntity caster() {
            // A respawn or rejoin gives a new ServerPlayer object with the same UUID, so the
            // lookup returns the current one. When no player with that UUID is listed, such as
            // after a disconnect, it falls back to the stored entity.
            ServerPlayer now = server.getPlayerList().getPlayer(caster.getUUID());
            return now != null ? now : caster;
        }
        public ResourceKey<Level> dimension() { return dim; }
        public Vec3 center() { return center; }
        public double radius() { return radius; }
        public Phase phase() { return phase; }
        public Optional<Identifier> servant() { return Optional.empty(); }
        /**
         * Records where the hit landed so tests can compare it with the expected entry point, then
         * breaks the marble.
         */
        public boolean shatter(Vec3 at) { impact = at; phase = Phase.BROKEN; return true; }
        public boolean close() { phase = Phase.CLOSING; return true; }
    }

    static final BlockPos O = new BlockPos(0, 0, 0);
    Launch.Game game;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        // Each test gets a fresh game in its own temporary directory, so world state never carries
        // over.
        game = Launch.start(Files.createTempDirectory("t6"));
        server = game.server();
        level = game.overworld();
        player = game.player();
        MARBLES.clear();
    }

    /**
     * Uses a fresh one-item stack to click the top face of the block at the given coordinates. The
     * cast means only items that are BlockItems can be passed.
     */
    InteractionResult place(Item item, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        return ((BlockItem) item).place(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND,
                new ItemStack(item), new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos)));
    }

    boolean stone(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).is(Blocks.STONE);
    }

    @Test
    void marbleForbidsBreakingPlacingExplodingAndNaturalSpawnsAndClosesOnTeleport() {
        // With radius 4 around (0.5, 0, 0.5), the stone at (1, 0, 1) is inside, while (9, 0, 0)
        // and (5, 0, 0) lie outside. The block centre (5.5, 0.5, 0.5) is about 5.02 from the
        // marble's centre.
        M marble = new M(player, 0.5, 0, 0.5, 4);
        for (BlockPos pos : List.of(new BlockPos(1, 0, 1), new BlockPos(9, 0, 0), new BlockPos(5, 0, 0)))
            level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        assertFalse(level.playerBreak(player, new BlockPos(1, 0, 1)));
        assertTrue(level.playerBreak(player, new BlockPos(9, 0, 0)));
        assertEquals(InteractionResult.FAIL, place(Items.STONE, 0, 1, 0));
        assertEquals(InteractionResult.SUCCESS, place(Items.STONE, 9, 1, 0));
        // A power-3 blast at (3, 0, 0) reaches both nearby stones, but only the one outside the
        // marble is destroyed.
        level.explode(null, 3, 0, 0, 3, Level.ExplosionInteraction.BLOCK);
        assertTrue(stone(1, 0, 1));
        assertFalse(stone(5, 0, 0));
        // Only NATURAL spawns inside are vetoed (spawn returns null); a COMMAND spawn at the same
        // spot and a NATURAL one outside both succeed.
        assertNull(EntityType.ITEM.spawn(level, new BlockPos(0, 2, 0), EntitySpawnReason.NATURAL));
        assertNotNull(EntityType.ITEM.spawn(level, new BlockPos(0, 2, 0), EntitySpawnReason.COMMAND));
        assertNotNull(EntityType.ITEM.spawn(level, new BlockPos(9, 2, 0), EntitySpawnReason.NATURAL));
        // Three blocks from the centre is still inside radius 4, so the marble stands. Twenty
        // blocks away is outside, and the marble is already closing without any server tick.
        player.teleportTo(0.5, 0, 3);
        assertEquals(Phase.STANDING, marble.phase);
        player.teleportTo(20, 0, 0);
        assertEquals(Phase.CLOSING, marble.phase);
    }

    @Test
    void protectionRules() {
        new M(player, 0, 0, 0, 2);
        // A bed's head or a tall plant's top inside is refused; fully outside is placed.
        assertEquals(InteractionResult.FAIL, place(Items.RED_BED, 0, 0, -3));
        assertEquals(InteractionResult.FAIL, place(Items.TALL_GRASS, 0, -3, 0));
        assertEquals(InteractionResult.SUCCESS, place(Items.TALL_GRASS, 0, -4, 0));
        // A closing marble still protects blocks but no longer vetoes spawns; another dimension's
        // marble does nothing here.
        MARBLES.getFirst().phase = Phase.CLOSING;
        level.setBlock(O, Blocks.STONE.defaultBlockState(), 3);
        assertFalse(level.playerBreak(player, O));
        assertNotNull(EntityType.ITEM.spawn(level, O, EntitySpawnReason.NATURAL));
        // Removes the closing marble so only the other-dimension marble below is left to test.
        MARBLES.clear();
        new M(player, 0, 0, 0, 2).dim = ResourceKey.create(Registries.DIMENSION, Identifier.parse("t6:other"));
        assertTrue(level.playerBreak(player, O));
        assertNotNull(EntityType.ITEM.spawn(level, O, EntitySpawnReason.NATURAL));
    }

    @Test
    void overlapVerdicts() {
        ServerPlayer human = Launch.join(game, "Human");
        M incumbent = new M(human, 0, 0, 0, 5);
        AlayaServants.set(player, Identifier.parse("t6:hero"));
        // Touching counts as overlap; the stronger caster (full mana against none) wins.
        assertEquals(new RealityMarbles.Overlap(Verdict.CLEAR, List.of(incumbent)),
                RealityMarbles.overlap(level, player, new Vec3(13, 0, 0), 8));
        // Radii 5 and 8 sum to 13, so a centre 13 away just touches the incumbent at the origin.
        // At 13.01 there is a 0.01 gap, so nobody loses.
        assertEquals(List.of(), RealityMarbles.overlap(level, player, new Vec3(13.01, 0, 0), 8).losers());
        // A tie loses.
        assertEquals(Verdict.LOST, RealityMarbles.overlap(level, human, Vec3.ZERO, 1).verdict());
        incumbent.phase = Phase.BROKEN;
        // Against a broken or closing incumbent, the verdict reports that phase rather than CLEAR,
        // even for the stronger caster who won above.
        assertEquals(Verdict.BROKEN, RealityMarbles.overlap(level, player, Vec3.ZERO, 1).verdict());
        incumbent.phase = Phase.CLOSING;
        assertEquals(Verdict.CLOSING, RealityMarbles.overlap(level, player, Vec3.ZERO, 1).verdict());
    }

    @Test
    void shatterHitsIntactMarblesWhereTheSegmentMeetsThem() {
        M crossed = new M(player, 0, 0, 0, 2), broken = new M(player, 10, 0, 0, 2);
        M fromInside = new M(player, 0, 0, 20, 2), missed = new M(player, 0, 10, 0, 2);
        broken.phase = Phase.BROKEN;
        // This segment along x enters crossed at x = -2 and also passes through broken at x = 10,
        // which is skipped because it is no longer standing.
        RealityMarbles.shatter(level, new Vec3(-5, 0, 0), new Vec3(15, 0, 0));
        // Starting at fromInside's centre and heading +z, the segment only meets the sphere where
        // it leaves it, at z = 22.
        RealityMarbles.shatter(level, new Vec3(0, 0, 20), new Vec3(0, 0, 30));
        // The segment ends at x = -3 at height 10, three blocks from missed's centre, which is
        // beyond its radius of 2.
        RealityMarbles.shatter(level, new Vec3(-5, 10, 0), new Vec3(-3, 10, 0));
        assertEquals(new Vec3(-2, 0, 0), crossed.impact);
        assertNull(broken.impact);
        assertEquals(new Vec3(0, 0, 22), fromInside.impact);
        assertEquals(Phase.STANDING, missed.phase);
    }

    @Test
    void deathDisconnectAndServantChangeCloseAtTheEndOfTheTick() {
        ServerPlayer leaver = Launch.join(game, "Leaver"), changer = Launch.join(game, "Changer");
        M died = new M(player, 0, 0, 0, 3), left = new M(leaver, 0, 0, 0, 3);
        M changed = new M(changer, 0, 0, 0, 3), kept = new M(Launch.join(game, "Keeper"), 0, 0, 0, 3);
        // Kill, respawn, disconnect and servant change all happen inside one tick, before any tick
        // runs.
        player.kill(level);
        // Respawned in the same tick, the caster is alive again: only the recorded death closes it.
        server.getPlayerList().respawn(player);
        server.getPlayerList().remove(leaver);
        AlayaServants.set(changer, Identifier.parse("t6:hero"));
        assertEquals(Phase.STANDING, died.phase);
        assertEquals(Phase.STANDING, left.phase);
        // Closing is deferred to this tick. It still closes the died marble even though caster()
        // now resolves to the live respawned player.
        server.tickServer();
        for (M m : List.of(died, left, changed)) assertEquals(Phase.CLOSING, m.phase);
        assertEquals(Phase.STANDING, kept.phase);
    }
}
