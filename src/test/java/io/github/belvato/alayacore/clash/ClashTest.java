/*
 * Tests beam clashes in a running game. Two test beams face each other on the x axis, the server
 * ticks, and each test then reads how far each beam reaches, which side lost, how much mana was
 * paid and what damage the beam deals afterwards. Each test gets a fresh game and a second joined
 * player, and the server is stopped afterwards. The last test checks the pure rules from
 * ClashRules on their own: seconds of mana left, the meeting point and the outright rank winner.
 */
package io.github.belvato.alayacore.clash;

import static io.github.belvato.alayacore.clash.ClashRules.*;
import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.api.AlayaMana;
import io.github.belvato.alayacore.combat.*;
import io.github.belvato.alayacore.mana.ManaData;
import io.github.belvato.alayacore.rank.Rank;
import java.nio.file.Files;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

class ClashTest {
    /**
     * Built with a null id, so the type is used only to construct Beam entities here.
     */
    static final EntityType<Beam> TYPE = EntityType.Builder.<Beam>of(Beam::new, MobCategory.MISC).build(null);

    /**
     * Every Beam is 20 long with radius 1 and drains 40 mana a second. It records a lost clash in
     * lost and counts calls to beamEffects in effects.
     */
    static class Beam extends Entity implements ClashBeam {
        Vec3 origin, dir;
        LivingEntity owner;
        boolean live = true, lost;
        int effects;

        Beam(EntityType<Beam> type, Level level) {
            super(type, level);
        }

        public Entity beamEntity() { return this; }
        public Vec3 beamOrigin() { return origin; }
        public Vec3 beamDirection() { return dir; }
        public double beamLength() { return 20; }
        public double beamRadius() { return 1; }
        public LivingEntity beamOwner() { return owner; }
        public double beamDrainPerSecond() { return 40; }
        public boolean beamLive() { return live; }
        public void loseClash() { lost = true; }
        public void beamEffects(ServerLevel level) { effects++; }
    }

    Launch.Game game;
    ServerPlayer second;

    @BeforeEach
    void start() throws Exception {
        game = Launch.start(Files.createTempDirectory("t1"));
        second = Launch.join(game, "Second");
    }

    @AfterEach
    void stop() {
        game.server().stop();
    }

    /**
     * Places a beam at (x, 0, 0) pointing along x by dx and sets its owner's mana to the given
     * amount out of 1000. It attaches the parsed rank and the Noble Phantasm flag, then adds the
     * beam to the overworld. An unparsable rank letter makes orElseThrow fail.
     */
    Beam beam(ServerPlayer owner, double mana, double x, double dx, String rank, boolean np) {
        Beam beam = new Beam(TYPE, game.overworld());
        beam.origin = new Vec3(x, 0, 0);
        beam.dir = new Vec3(dx, 0, 0);
        beam.owner = owner;
        AlayaMana.set(owner, new ManaData(mana, 1000));
        beam.setAttached(Attacks.ATTACK, new AttackData(Rank.parse(rank).orElseThrow(), np));
        game.overworld().addFreshEntity(beam);
        return beam;
    }

    /**
     * The 20 passed here matches beamLength.
     */
    double reach(Beam beam) {
        return BeamClashes.reach(beam, 20);
    }

    @Test
    void beamsMeetWhereManaLastsThenTheSurvivorWins() {
        // a has 600 mana and b has 200, both rank A, 20 apart. At 40 a second that is 15 s against
        // 5 s, and meetingPoint(15, 5) = 0.75, so a reaches 15 of 20 and b reaches the remaining
        // 5.
        Beam a = beam(game.player(), 600, 0, 1, "A", true), b = beam(second, 200, 20, -1, "A", true);
        game.server().tickServer();
        assertEquals(15, reach(a), 1e-9);
        assertEquals(5, reach(b), 1e-9);
        assertEquals(1, a.effects);
        // Once b stops being live, b loses and a reaches its full 20. The winner's damage goes
        // from 10 to 15, and the loser's stays 10.
        b.live = false;
        game.server().tickServer();
        assertTrue(b.lost);
        assertFalse(a.lost);
        assertEquals(20, reach(a));
        assertEquals(15f, BeamClashes.damage(a, 10f));
        assertEquals(10f, BeamClashes.damage(b, 10f));
    }

    @Test
    void rankDecidesOutrightHigherRankDrainsMoreAndEmptyManaLoses() {
        // EX against B+ is settled by rank on the first tick: B+ loses and EX pays no mana.
        Beam ex = beam(game.player(), 600, 0, 1, "EX", true), weak = beam(second, 600, 20, -1, "B+", true);
        game.server().tickServer();
        assertTrue(weak.lost);
        assertEquals(20, reach(ex));
        assertEquals(15f, BeamClashes.damage(ex, 10f));
        assertEquals(600, AlayaMana.available(game.player()));

        weak.discard();
        ex.discard();
        // B against A: three steps below pays 40 × 1.2³ per second, 1.456 a tick above its own drain.
        Beam a = beam(game.player(), 600, 0, 1, "A", true), b = beam(second, 600, 20, -1, "B", true);
        game.server().tickServer();
        assertEquals(600, AlayaMana.available(game.player()));
        // 40 × 1.728 = 69.12 a second, which is 3.456 a tick, minus the beam's own 2 a tick.
        assertEquals(600 - 1.456, AlayaMana.available(second), 1e-9);
        assertFalse(a.lost || b.lost);

        // With 1 mana left, B cannot pay the next tick's 3.456, so it loses on mana.
        AlayaMana.set(second, new ManaData(1, 1000));
        game.server().tickServer();
        assertTrue(b.lost);
        assertFalse(a.lost);
        assertEquals(15f, BeamClashes.damage(a, 10f));
        // After the flags are reset and b is no longer live, the tick must not judge the clash a
        // second time.
        b.lost = false;
        b.live = false;
        game.server().tickServer();
        assertFalse(b.lost, "a clash decided by mana is not decided again");
    }

    @Test
    void onlyMeetingNoblePhantasmsClashAndBothEmptyBothLose() {
        // Both owners have no mana. far is lifted 5 above a's line so it does not meet a, and
        // plain is not a Noble Phantasm, so nothing clashes and a reaches its full 20.
        Beam a = beam(game.player(), 0, 0, 1, "A", true), far = beam(second, 0, 0, 1, "A", true);
        far.origin = new Vec3(0, 5, 0);
        Beam plain = beam(second, 0, 20, -1, "A", false);
        game.server().tickServer();
        assertFalse(a.lost || far.lost || plain.lost);
        assertEquals(20, reach(a));
        plain.discard();
        // Turned to face a head-on, far now meets it. With both sides empty, both lose and neither
        // gets the damage bonus.
        far.origin = new Vec3(20, 0, 0);
        far.dir = new Vec3(-1, 0, 0);
        game.server().tickServer();
        assertTrue(a.lost && far.lost);
        assertEquals(10f, BeamClashes.damage(a, 10f));
    }

    @Test
    void meetingPointFavoursTheSideThatLastsLonger() {
        // 300 mana at 60 a second lasts 5 s. A zero drain with mana left lasts forever, and
        // nothing at zero drain lasts 0.
        assertEquals(5, secondsLeft(300, 60));
        assertEquals(0, secondsLeft(0, 0));
        assertEquals(Double.POSITIVE_INFINITY, secondsLeft(10, 0));
        // The point is the first side's share of the total time: 6 / (6 + 2) = 0.75. An infinite
        // side takes the whole length, and two empty sides meet halfway.
        assertEquals(0.75, meetingPoint(6, 2));
        assertEquals(0.5, meetingPoint(3, 3));
        assertEquals(1, meetingPoint(Double.POSITIVE_INFINITY, 2));
        assertEquals(0, meetingPoint(2, Double.POSITIVE_INFINITY));
        assertEquals(0.5, meetingPoint(0, 0));
        // A gap of five in B's favour decides for B, but a gap of three decides for no side.
        assertEquals(Side.B, outrightWinner(Rank.of(10), Rank.of(15)));
        assertNull(outrightWinner(Rank.of(12), Rank.of(9)));
    }
}
