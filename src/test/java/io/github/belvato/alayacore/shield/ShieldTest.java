/*
 * Tests shields through Wall, a ShieldEntity whose shape is set when raised and registered under
 * t4:shield. raise builds and places walls, and blow makes damage sources with or without an
 * attack rank. The tests cover config sync on join, the client hit event, collision pushing and
 * blocking, each shape's segment entry and nearest point, the nearest-first hit search, and the hp
 * rules for ranked hits.
 */
package io.github.belvato.alayacore.shield;

import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.combat.*;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.rank.Rank;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

public class ShieldTest {
    /** An addon's shield: its shape is chosen when raised. */
    public static final class Wall extends ShieldEntity {
        /**
         * Default only; raise replaces it before the wall is set up and added.
         */
        ShieldShape shape = new ShieldShape.Disc(2);
        Wall(EntityType<Wall> type, Level level) { super(type, level); }
        @Override public ShieldShape shape() { return shape; }
    }

    static final Identifier ID = Identifier.fromNamespaceAndPath("t4", "shield");
    /**
     * Registered once when the class loads. The 4×4 size applies to every Wall.
     */
    public static final EntityType<Wall> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE, ID,
            EntityType.Builder.<Wall>of(Wall::new, MobCategory.MISC).sized(4, 4).build(ResourceKey.create(Registries.ENTITY_TYPE, ID)));

    /** Raises a shield at {@code pos} facing yaw (90: -x, -90: +x, 180: -z). */
    public static Wall raise(ServerLevel level, Vec3 pos, float yaw, ShieldShape shape, Entity owner, int rank, float hp) {
        Wall wall = TYPE.create(level);
        // The shape is assigned before setup and before the wall is added to the level.
        wall.shape = shape;
        wall.setPos(pos);
        wall.setYRot(yaw);
        wall.setup(owner, Rank.of(rank), hp);
        level.addFreshEntity(wall);
        return wall;
    }

    static Launch.Game start() throws Exception {
        return Launch.start(Files.createTempDirectory("t4"));
    }

    static DamageSource blow(ServerLevel level, Entity by, Rank rank) {
        var type = Attacks.damageType(level, DamageTypes.GENERIC);
        // A null rank gives a plain DamageSource. Otherwise an AttackSource carries the rank in
        // AttackData, which the shield's hp rules read.
        return rank == null ? new DamageSource(type, by, by) : new AttackSource(type, by, by, new AttackData(rank, true));
    }

    @Test
    void configOnJoinAndHitReachesClient() throws Exception {
        // Captured before launch, so the comparison below can show that the config was replaced by
        // an equal one rather than kept.
        ShieldConfig local = AlayaConfig.shields();
        Launch.Game g = start();
        assertNotSame(local, AlayaConfig.shields(), "the join sent the server's shield config");
        assertEquals(local, AlayaConfig.shields());
        ServerLevel level = g.overworld();
        ServerPlayer target = Launch.join(g, "Second");
        target.setPos(0.5, 0, 10.5);
        // A radius-2 disc at z = 5.5 faces -z, standing between the main player and the target at
        // z = 10.5.
        Wall wall = raise(level, new Vec3(0.5, 1, 5.5), 180, new ShieldShape.Disc(2), null, 6, 10);
        g.server().tickServer();
        List<Object> seen = new ArrayList<>();
        // Registered after the tick, so the only event recorded is the one from the hurt call
        // below.
        ClientShieldEvents.register(TYPE, (s, p, hp) -> seen.addAll(List.of(s, p, hp)));
        assertTrue(Shields.hurt(level, target, blow(level, g.player(), null), 4));
        // The 4 damage comes off the wall's 10 hp instead of the target, whose health stays full.
        assertEquals(6, wall.hp());
        assertEquals(target.getMaxHealth(), target.getHealth());
        assertEquals(3, seen.size(), "one client hit event");
        Wall copy = (Wall) seen.get(0);
        assertTrue(copy.level().isClientSide());
        assertEquals(wall.getId(), copy.getId());
        // The reported hit point lies at the wall's centre plane, 0.1 below its position.
        assertEquals(0, new Vec3(0.5, 0.9, 5.5).distanceTo((Vec3) seen.get(1)), 1e-6);
        assertEquals(4f, seen.get(2));
    }

    @Test
    void solidShieldsPushOutAndBlockAllButTheOwner() throws Exception {
        Launch.Game g = start();
        ServerPlayer other = Launch.join(g, "Second");
        other.setPos(4.5, 0, 0.5);
        // The player's own disc spans x = 4.5 facing +x and overlaps the other player; the second
        // disc at x = 8.5 belongs to the other player.
        raise(g.overworld(), new Vec3(4.5, 2.6, 0.5), -90, new ShieldShape.Disc(2), g.player(), 6, 10);
        raise(g.overworld(), new Vec3(8.5, 1, 0.5), -90, new ShieldShape.Disc(2), other, 6, 10);
        g.server().tickServer();
        assertEquals(4.6, other.getBoundingBox().minX, 1e-6, "pushed out of the landing disc's lower half");
        LocalPlayer local = g.localPlayer();
        local.setNoGravity(true);
        local.setYRot(-90);
        local.input = new Vec3(0, 0, 1);
        // With no gravity and forward input facing +x, 200 ticks is long enough to reach the
        // second disc and stop there.
        for (int i = 0; i < 200; i++) local.tick();
        assertEquals(8.1, local.getX(), 1e-6, "through its own shield, stopped by the other's");
    }

    @Test
    void shapes() {
        Vec3 o = Vec3.ZERO, z = new Vec3(0, 0, 1), up = new Vec3(0, 1, 0);
        ShieldShape disc = new ShieldShape.Disc(2);
        // A disc at the origin with normal +z and radius 2. A segment from z = 3 to z = -3 crosses
        // it at the centre.
        assertEquals(o, disc.entry(o, z, new Vec3(0, 0, 3), new Vec3(0, 0, -3)));
        assertNull(disc.entry(o, z, new Vec3(0, 0, 3), new Vec3(0, 0, 1)), "stops short");
        assertNull(disc.entry(o, z, new Vec3(0, 0, -1), new Vec3(0, 0, -3)), "wholly behind");
        assertNull(disc.entry(o, z, new Vec3(2.5, 0, 3), new Vec3(2.5, 0, -3)), "past the rim");
        // The point (4, 0, 1) projects onto the disc's plane at (4, 0, 0), which is held to the
        // rim at radius 2, giving (2, 0, 0).
        assertEquals(new Vec3(2, 0, 0), disc.nearestPoint(o, z, new Vec3(4, 0, 1)));
        Vec3 rim = new Vec3(1.51, -1.27, -0.24);
        // A tiny box around one rim point of a disc tilted along (1, 1, 1) must still be reported
        // as overlapped.
        assertFalse(new ShieldShape.Disc(2).boxes(o, new Vec3(1, 1, 1).normalize(), new AABB(rim, rim).inflate(0.01)).isEmpty(),
                "a rim cell the slanted disc crosses");
        ShieldShape cone = new ShieldShape.Cone(2, 3, 1);
        // A horizontal segment at height -1 coming in from x = 5 first meets the cone's side at x
        // = 2.
        assertEquals(new Vec3(2, -1, 0), cone.entry(o, up, new Vec3(5, -1, 0), new Vec3(0, -1, 0)));
        assertEquals(o, cone.entry(o, up, new Vec3(0, 5, 0), new Vec3(0, -1, 0)), "through the cap");
        assertNull(cone.entry(o, up, new Vec3(0, -1, 0), new Vec3(5, -1, 0)), "starts inside");
        assertNull(cone.entry(o, up, new Vec3(5, -3, 0), new Vec3(0, -3, 0)), "below the base");
        ShieldShape dome = new ShieldShape.Dome(2);
        // Coming in from x = 5 toward the centre, the radius-2 dome is entered at x = 2.
        assertEquals(new Vec3(2, 0, 0), dome.entry(o, z, new Vec3(5, 0, 0), o));
        assertNull(dome.entry(o, z, new Vec3(1, 0, 0), new Vec3(5, 0, 0)), "starts inside");
        assertNull(dome.entry(o, z, new Vec3(5, 3, 0), new Vec3(-5, 3, 0)), "misses");
    }

    @Test
    void firstHitHurtAndHpRules() throws Exception {
        Launch.Game g = start();
        ServerLevel level = g.overworld();
        Vec3 from = new Vec3(0.5, 1, 0.5), to = new Vec3(20.5, 1, 0.5);
        Wall near = raise(level, new Vec3(6.5, 1, 0.5), 90, new ShieldShape.Disc(2), null, 6, 10);
        Wall far = raise(level, new Vec3(12.5, 1, 0.5), 90, new ShieldShape.Dome(1), null, 6, 10);
        // Along the x = 0.5 to 20.5 ray, the disc at 6.5 is met before the dome at 12.5.
        assertSame(near, Shields.firstHit(level, from, to).shield(), "nearest entry wins");
        near.discard();
        // With the disc gone, the radius-1 dome centred at x = 12.5 is entered at x = 11.5.
        assertEquals(new Vec3(11.5, 1, 0.5), Shields.firstHit(level, from, to).entry());
        ServerPlayer target = g.player();
        target.setPos(12.5, 0, 0.5);
        assertTrue(Shields.hurt(level, target, new DamageSource(Attacks.damageType(level, DamageTypes.GENERIC)), 3));
        // Even standing inside the dome, the target takes the full 3 when the source has no
        // dealer.
        assertEquals(target.getMaxHealth() - 3, target.getHealth(), "no dealer: hurt directly");
        // A rank-15 blow against the rank-6 shield removes it outright, even though it deals only
        // 1 damage.
        assertTrue(far.hurtAt(level, blow(level, target, Rank.of(15)), 1, from));
        assertTrue(far.isRemoved(), "EX overwhelms C");
        assertEquals(0, ShieldRules.hpAfterHit(Rank.of(15), Rank.of(6), 10, 1));
        // Ranks 12 and 9 are close, so the 4 damage is simply subtracted: 10 − 4 = 6.
        assertEquals(6, ShieldRules.hpAfterHit(Rank.of(12), Rank.of(9), 10, 4), "close ranks subtract");
        assertEquals(6, ShieldRules.hpAfterHit(Rank.of(0), Rank.of(15), 10, 4), "a far lower rank subtracts");
        // With no attack rank, 5 damage against 3 hp leaves 0, not -2.
        assertEquals(0, ShieldRules.hpAfterHit(null, Rank.of(0), 3, 5));
    }
}
