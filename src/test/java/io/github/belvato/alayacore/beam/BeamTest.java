/*
 * Exercises held beams end to end with a minimal ClashBeam entity and a config file written for
 * the class. Holding a beam halves movement and blocks sprinting. A beam's reach is cut where it
 * meets an opposing beam or the first shield. Mana is paid per tick until the hold cap. The
 * direction turns at most a fixed angle per tick. Volume hits strike each target once or hit a
 * shield in between, and carving needs the game rule and spares bedrock and shielded blocks.
 */
package io.github.belvato.alayacore.beam;

import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.ability.AbilityCast;
import io.github.belvato.alayacore.api.AlayaMana;
import io.github.belvato.alayacore.clash.ClashBeam;
import io.github.belvato.alayacore.combat.*;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.gamerule.AlayaGameRules;
import io.github.belvato.alayacore.mana.ManaData;
import io.github.belvato.alayacore.rank.Rank;
import io.github.belvato.alayacore.shield.*;
import io.github.belvato.alayacore.shield.ShieldTest.Wall;
import java.nio.file.*;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

class BeamTest {
    /** An addon's beam: fires along +x from where it stands, unless turned. */
    static final class Ray extends Entity implements ClashBeam {
        Vec3 dir = new Vec3(1, 0, 0);
        LivingEntity owner;
        Ray(EntityType<Ray> type, Level level) { super(type, level); }
        public Entity beamEntity() { return this; }
        public Vec3 beamOrigin() { return position(); }
        public Vec3 beamDirection() { return dir; }
        public double beamLength() { return 20; }
        public double beamRadius() { return 0.5; }
        public LivingEntity beamOwner() { return owner; }
        public double beamDrainPerSecond() { return 0; }
        public boolean beamLive() { return true; }
        public void loseClash() {}
        public void beamEffects(ServerLevel level) {}
    }

    static final Identifier ID = Identifier.fromNamespaceAndPath("t4", "beam");
    static final EntityType<Ray> RAY = Registry.register(BuiltInRegistries.ENTITY_TYPE, ID,
            EntityType.Builder.<Ray>of(Ray::new, MobCategory.MISC).sized(0.2F, 0.2F).build(ResourceKey.create(Registries.ENTITY_TYPE, ID)));
    static Path dir;

    @BeforeAll
    static void config() throws Exception {
        dir = Files.createTempDirectory("t4");
        Launch.start(dir);
        // The file is written after the first start and then loaded. That gives a 0.5 movement
        // multiplier, a 2-second hold cap and 180 degrees per second of turning, which is 9
        // degrees a tick at 20 ticks a second.
        Files.writeString(dir.resolve("alayacore.toml"), "[held_beams]\nheld_beam_movement_multiplier = 0.5\n"
                + "[ranks]\nbeam_max_hold_seconds = 2\nbeam_turn_degrees_per_second = 180\n");
        AlayaConfig.load();
    }

    @AfterAll
    static void restore() throws Exception {
        // Deleting the file and reloading returns later test classes to the default config.
        Files.delete(dir.resolve("alayacore.toml"));
        AlayaConfig.load();
    }

    static Ray ray(ServerLevel level, Vec3 at, Vec3 dir, LivingEntity owner) {
        Ray ray = RAY.create(level);
        ray.setPos(at);
        ray.dir = dir;
        ray.owner = owner;
        // Rank 6 attack data is attached so shields hit by this ray see an attacking rank. The
        // owner gets 100 of 100 mana.
        ray.setAttached(Attacks.ATTACK, new AttackData(Rank.of(6), true));
        AlayaMana.set(owner, new ManaData(100, 100));
        level.addFreshEntity(ray);
        return ray;
    }

    @Test
    void heldBeamSlowsAndStopsSprinting() {
        Launch.Game g = Launch.start(dir);
        g.server().tickServer();
        var local = g.localPlayer();
        local.input = new Vec3(0, 0, 1);
        local.setSprinting(true);
        double z = local.getZ();
        local.tick();
        // The step with no beam held is the baseline. Both later steps are measured from zero
        // motion, so they compare against it directly.
        double free = local.getZ() - z;
        assertTrue(free > 0 && g.player().isSprinting());
        HeldBeam.startMovement(g.player());
        assertFalse(g.player().isSprinting());
        g.player().setSprinting(true);
        assertFalse(g.player().isSprinting(), "no sprint while the beam is held");
        local.setDeltaMovement(Vec3.ZERO);
        z = local.getZ();
        local.tick();
        assertEquals(free * 0.5, local.getZ() - z, 1e-9, "the configured multiplier");
        assertFalse(local.isSprinting());
        HeldBeam.endMovement(g.player());
        g.player().setSprinting(true);
        assertTrue(g.player().isSprinting());
        local.setDeltaMovement(Vec3.ZERO);
        z = local.getZ();
        local.tick();
        assertEquals(free, local.getZ() - z, 1e-9);
    }

    @Test
    void clipDrainAndTurn() {
        Launch.Game g = Launch.start(dir);
        ServerLevel level = g.overworld();
        Ray a = ray(level, new Vec3(0.5, 5, 0.5), new Vec3(1, 0, 0), g.player());
        // The two rays face each other from x 0.5 and 20.5, so they meet at x 10.5, which is 10
        // blocks along a.
        ray(level, new Vec3(20.5, 5, 0.5), new Vec3(-1, 0, 0), Launch.join(g, "Second"));
        g.server().tickServer();
        ShieldTest.raise(level, new Vec3(15.5, 5, 0.5), 90, new ShieldShape.Disc(2), null, 6, 10);
        // The shield at x 15.5 lies past the meeting point, so the clip reports no shield.
        assertEquals(new HeldBeam.Clip(10, null), HeldBeam.clip(level, a), "cut where the beams meet; later shields unseen");
        Wall wall = ShieldTest.raise(level, new Vec3(4.5, 5, 0.5), 90, new ShieldShape.Disc(2), null, 6, 10);
        HeldBeam.Clip clip = HeldBeam.clip(level, a);
        // The disc at x 4.5 is 4 blocks from a's origin at 0.5, nearer than the meeting point, so
        // it now cuts the beam.
        assertEquals(4, clip.reach(), 1e-9);
        clip.hurtShield(level, new DamageSource(Attacks.damageType(level, DamageTypes.GENERIC), a, g.player()), 3);
        // The wall was raised with 10 HP, and the 3 damage leaves 7.
        assertEquals(7, wall.hp());

        Rank e = Rank.of(0);
        // One tick's drain is the per-second drain for rank E divided by 20.
        double tick = AlayaConfig.ranks().beamDrainPerSecond(e) / 20;
        AlayaMana.set(g.player(), new ManaData(1, 100));
        AbilityCast cast = new AbilityCast(g.player());
        assertTrue(HeldBeam.payTick(cast, e, 39));
        assertEquals(1 - tick, AlayaMana.available(g.player()), 1e-9);
        // At tick 40 the 2-second cap is reached: payTick fails and ends the cast, and no mana is
        // taken, as the unchanged balance shows.
        assertFalse(HeldBeam.payTick(cast, e, 40), "2 s cap");
        assertTrue(cast.isEnded());
        assertEquals(1 - tick, AlayaMana.available(g.player()), 1e-9);
        AlayaMana.set(g.player(), new ManaData(tick / 2, 100));
        cast = new AbilityCast(g.player());
        // Half a tick's drain is not enough, so even the first tick fails and ends the cast.
        assertFalse(HeldBeam.payTick(cast, e, 0));
        assertTrue(cast.isEnded());

        Vec3 x = new Vec3(1, 0, 0), step = new Vec3(Math.cos(Math.PI / 20), 0, Math.sin(Math.PI / 20));
        // A quarter turn from +x toward +z is limited to one 9-degree step, which is pi/20
        // radians.
        assertEquals(0, HeldBeam.turned(x, new Vec3(0, 0, 1)).distanceTo(step), 1e-9, "9 degrees a tick");
        Vec3 small = new Vec3(Math.cos(0.1), 0, Math.sin(0.1));
        // A 0.1-radian turn, under 9 degrees, is returned as the same instance.
        assertSame(small, HeldBeam.turned(x, small));
        // An exact reversal leaves the current direction untouched.
        assertSame(x, HeldBeam.turned(x, x.reverse()));
        Vec3 z = new Vec3(0, 0, 1);
        // A target a rounding error off straight behind is treated as a reversal, and z is
        // returned as the same instance.
        assertSame(z, HeldBeam.turned(z, new Vec3(-1.2246e-16, 0, -1)), "yaw 0 to 180 keeps a unit beam");
    }

    @Test
    void volumeHitsEachTargetOnceThroughShields() {
        Launch.Game g = Launch.start(dir);
        ServerLevel level = g.overworld();
        ServerPlayer owner = g.player(), behind = Launch.join(g, "B"), aside = Launch.join(g, "C");
        // Behind is on the beam's line at x 16.5. Aside is 3 blocks off to the side, beyond the
        // 2.5 radius given below.
        behind.setPos(16.5, 0, 0.5);
        aside.setPos(10.5, 0, 3.5);
        Ray ray = ray(level, new Vec3(0.5, 0.8, 0.5), new Vec3(1, 0, 0), owner);
        DamageSource source = new DamageSource(Attacks.damageType(level, DamageTypes.GENERIC), ray, owner);
        Vec3 o = new Vec3(0.5, 0.9, 0.5);
        BeamVolume.hit(level, ray, owner, source, 5, o, ray.dir, 30, d -> 2.5);
        float max = owner.getMaxHealth();
        assertEquals(max - 5, behind.getHealth());
        assertEquals(max, aside.getHealth());
        assertEquals(max, owner.getHealth());
        Wall wall = ShieldTest.raise(level, new Vec3(8.5, 0.9, 0.5), 90, new ShieldShape.Disc(2), null, 6, 20);
        // Fired again with a 20-HP disc at x 8.5 between owner and target, the shield takes the 5
        // damage once. Behind's health stays at max minus 5 from the first volume.
        BeamVolume.hit(level, ray, owner, source, 5, o, ray.dir, 30, d -> 2.5);
        assertEquals(15, wall.hp(), "the shield takes the one hit");
        assertEquals(max - 5, behind.getHealth());
    }

    @Test
    void carveNeedsTheRuleAndSparesShieldedAndHardBlocks() {
        Launch.Game g = Launch.start(dir);
        ServerLevel level = g.overworld();
        // A row of stone at y 10 from x 0 to 5, with bedrock at x 2.
        for (int x = 0; x < 6; x++) level.setBlock(new BlockPos(x, 10, 0), (x == 2 ? Blocks.BEDROCK : Blocks.STONE).defaultBlockState(), 3);
        // This stone sits 2 blocks above the beam line, outside the 0.5 radius, and must survive.
        BlockPos off = new BlockPos(1, 12, 0);
        level.setBlock(off, Blocks.STONE.defaultBlockState(), 3);
        ShieldTest.raise(level, new Vec3(4, 10.5, 0.5), 90, new ShieldShape.Disc(1), null, 6, 10);
        Vec3 o = new Vec3(0, 10.5, 0.5), x = new Vec3(1, 0, 0);
        level.getGameRules().set(AlayaGameRules.WEAPON_BLOCK_DAMAGE, false);
        BeamVolume.carve(level, o, x, 6, d -> 0.5);
        assertFalse(level.getBlockState(new BlockPos(0, 10, 0)).isAir(), "the game rule forbids it");
        level.getGameRules().set(AlayaGameRules.WEAPON_BLOCK_DAMAGE, true);
        BeamVolume.carve(level, o, x, 6, d -> 0.5);
        String kept = "";
        for (int i = 0; i < 6; i++) kept += level.getBlockState(new BlockPos(i, 10, 0)).isAir() ? "." : "#";
        // Blocks 0, 1 and 3 are carved and bedrock at 2 stays. The disc at x 4 stands between the
        // origin and the centres at 4.5 and 5.5, so those blocks stay.
        assertEquals("..#.##", kept);
        assertFalse(level.getBlockState(off).isAir());
    }
}
