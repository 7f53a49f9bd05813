/*
 * Runs a live server through Launch and checks thrown weapons by their outcome: each test starts a
 * fresh game, throws an item from the player at a second player standing at (0.5, 0, 5.5),
 * advances whole server ticks and asserts on health lost, item wear, position, stuck or flying
 * state and removal. The two entity types and the interceptor hook are set up once in static code,
 * and the hook acts only for the weapon stored in intercepted. start must run before the other
 * helpers, since they use the level and players it sets.
 */
package io.github.belvato.alayacore.thrown;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ThrownTest {
    /**
     * Reports itself as kept and counts calls to landed, so a test can check that a stuck weapon
     * landed exactly once.
     */
    static class Kept extends ThrownWeaponEntity {
        int landed;
        Kept(EntityType<Kept> type, Level level) { super(type, level); }
        @Override protected boolean kept() { return true; }
        @Override protected void landed(ServerLevel level) { landed++; }
    }

    /**
     * Both types are registered once, at class load, under the t5 namespace.
     */
    static final EntityType<ThrownWeaponEntity> TYPE = type("thrown", ThrownWeaponEntity::new);
    static final EntityType<Kept> KEPT = type("kept", Kept::new);
    static final List<Vec3> IMPACTS = new ArrayList<>();
    static ThrownWeaponEntity intercepted;
    /**
     * Velocities are per tick: AT_TARGET moves 3 blocks a tick along z, which is 60 blocks a
     * second, the speed the spear figures use. FROM starts 4 blocks short of the target's z of
     * 5.5.
     */
    static final Vec3 AT_TARGET = new Vec3(0, 0, 3), FROM = new Vec3(0.5, 1, 1.5);
    ServerLevel level;
    ServerPlayer thrower, target;

    static {
        // The && makes the hook record an impact and return true only for the weapon held in
        // intercepted; for any other weapon it returns false and records nothing. IMPACTS and
        // intercepted are static, so they outlive each test.
        ThrownWeaponEntity.INTERCEPT.register((level, weapon, from, to, block, first) ->
                weapon == intercepted && IMPACTS.add(first));
    }

    static <T extends ThrownWeaponEntity> EntityType<T> type(String name, EntityType.EntityFactory<T> factory) {
        var key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("t5", name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(), ThrownWeaponEntity.type(factory).build(key));
    }

    /**
     * Each call gives a fresh game in a new temp directory. Max health is raised before hit calls
     * setHealth(100), because Minecraft clamps health to the maximum.
     */
    void start() throws Exception {
        var game = Launch.start(Files.createTempDirectory("alaya"));
        level = game.overworld();
        thrower = game.player();
        target = Launch.join(game, "Target");
        target.setPos(0.5, 0, 5.5);
        target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
    }

    ThrownWeaponEntity launch(ItemStack item, Vec3 from, Vec3 velocity) {
        return ThrownWeaponEntity.launch(level, TYPE, thrower, item, from, velocity, DamageTypes.GENERIC);
    }

    void tick(int n) {
        while (n-- > 0) level.getServer().tickServer();
    }

    /**
     * Waits at most 9 ticks and fails if the weapon is still present, so it only suits throws that
     * end in removal. Resetting health first makes the result the damage of one strike.
     */
    float hit(ThrownWeaponEntity weapon) {
        target.setHealth(100);
        for (int i = 0; i < 9 && !weapon.isRemoved(); i++) tick(1);
        assertTrue(weapon.isRemoved());
        return 100 - target.getHealth();
    }

    /**
     * Looks the enchantment up in the level's registry, so start must have run; it changes the
     * given stack and returns it for chaining.
     */
    ItemStack enchanted(ItemStack stack, ResourceKey<Enchantment> enchantment, int lvl) {
        stack.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(enchantment), lvl);
        return stack;
    }

    @Test
    void thrownTridentStrikesAndWears() throws Exception {
        start();
        var weapon = launch(new ItemStack(Items.TRIDENT), FROM, AT_TARGET);
        assertEquals(9, hit(weapon), 1e-4);
        assertEquals(1, weapon.item().getDamageValue());
    }

    @Test
    void strikeDamageRules() throws Exception {
        start();
        // Spear: 1 + floor(60 blocks/s x 0.5) over 4 beats its attack 4; a slow one keeps 4.
        assertEquals(7.75, hit(launch(new ItemStack(Items.IRON_SPEAR), FROM, AT_TARGET)), 1e-4);
        // At 1 block a tick, or 20 blocks a second: 1 + floor(10) = 11, and 11 / 4 = 2.75, which
        // is below the spear's 4, so 4 stands.
        assertEquals(4, hit(launch(new ItemStack(Items.IRON_SPEAR), FROM, new Vec3(0, 0, 1))), 1e-4);
        // Mace: 6, plus 12 + 2 x 3.9 for a drop from 9 to the box top at 2.1, plus density's 0.5 per block.
        assertEquals(6, hit(launch(new ItemStack(Items.MACE), FROM, AT_TARGET)), 1e-4);
        var mace = launch(enchanted(new ItemStack(Items.MACE), Enchantments.DENSITY, 1), new Vec3(0.5, 9, 5.5), new Vec3(0, -3, 0));
        // The drop is 9 - 2.1 = 6.9 blocks, so density adds 6.9 x 0.5 = 3.45.
        assertEquals(6 + 19.8 + 3.45, hit(mace), 1e-3);
        // Sharpness adds 1 a level; fire aspect sets the target alight.
        var sharp = enchanted(enchanted(new ItemStack(Items.TRIDENT), Enchantments.SHARPNESS, 2), Enchantments.FIRE_ASPECT, 1);
        assertEquals(11, hit(launch(sharp, FROM, AT_TARGET)), 1e-4);
        assertEquals(80, target.getRemainingFireTicks());
        // Channeling calls lightning only in a thunderstorm.
        var box = new AABB(-9, -9, -9, 9, 9, 19);
        hit(launch(enchanted(new ItemStack(Items.TRIDENT), Enchantments.CHANNELING, 1), FROM, AT_TARGET));
        assertTrue(level.getEntitiesOfClass(LightningBolt.class, box, e -> true).isEmpty());
        // Turns rain and thunder on, so the second channeling throw happens in a storm.
        level.setWeatherParameters(0, 0, true, true);
        hit(launch(enchanted(new ItemStack(Items.TRIDENT), Enchantments.CHANNELING, 1), FROM, AT_TARGET));
        assertEquals(1, level.getEntitiesOfClass(LightningBolt.class, box, e -> true).size());
    }

    @Test
    void keptWeaponsStickFallAndBounce() throws Exception {
        start();
        // The stone lies on the line from (5.5, 1.5, 1.5) along z, away from the target at x 0.5,
        // so these throws meet the block and not the player. Flag 3 updates neighbors and sends
        // the change to clients.
        var block = new BlockPos(5, 1, 8);
        level.setBlock(block, Blocks.STONE.defaultBlockState(), 3);
        var kept = new Kept(KEPT, level);
        kept.throwFrom(thrower, new ItemStack(Items.TRIDENT), new Vec3(5.5, 1.5, 1.5), AT_TARGET);
        level.addFreshEntity(kept);
        tick(4);
        assertTrue(kept.stuck());
        assertEquals(1, kept.landed);
        // With the block gone, two ticks later the weapon is neither stuck nor flying and has
        // dropped below the height it was thrown from.
        level.setBlock(block, Blocks.AIR.defaultBlockState(), 3);
        tick(2);
        assertFalse(kept.stuck() || kept.flying());
        assertTrue(kept.getY() < 1.5);
        level.setBlock(block, Blocks.STONE.defaultBlockState(), 3);
        // A weapon of the plain type thrown at the same block is removed within 3 ticks instead of
        // sticking.
        var gone = launch(new ItemStack(Items.TRIDENT), new Vec3(5.5, 1.5, 1.5), AT_TARGET);
        tick(3);
        assertTrue(gone.isRemoved());
        // Kept, it bounces off a target and falls, unless the strike breaks it.
        var bouncer = new Kept(KEPT, level);
        bouncer.throwFrom(thrower, new ItemStack(Items.TRIDENT), FROM, AT_TARGET);
        level.addFreshEntity(bouncer);
        tick(2);
        assertFalse(bouncer.isRemoved() || bouncer.flying());
        var worn = new ItemStack(Items.TRIDENT);
        // Leaves the trident one point short of its maximum, so the single point of wear from the
        // strike breaks it and empties the held item.
        worn.setDamageValue(worn.getMaxDamage() - 1);
        var breaking = new Kept(KEPT, level);
        breaking.throwFrom(thrower, worn, FROM, AT_TARGET);
        level.addFreshEntity(breaking);
        assertEquals(9, hit(breaking), 1e-4);
        assertTrue(breaking.item().isEmpty());
    }

    @Test
    void lifetimeFlightAndHeldProjections() throws Exception {
        start();
        var hovering = launch(new ItemStack(Items.TRIDENT), FROM, AT_TARGET);
        // With a flight callback that always returns true, the weapon stays at FROM through 599
        // ticks and is removed on tick 600.
        hovering.setFlight((level, weapon) -> true);
        var held = launch(new ItemStack(Items.TRIDENT), FROM, AT_TARGET);
        held.hold();
        tick(599);
        assertFalse(hovering.isRemoved());
        assertEquals(FROM, hovering.position());
        tick(1);
        assertTrue(hovering.isRemoved());
        tick(100);
        // At tick 700 the held weapon is still at FROM, past that 600-tick mark. Once released
        // toward AT_TARGET, it strikes like a plain throw.
        assertEquals(FROM, held.position());
        held.releaseProjection(AT_TARGET);
        assertEquals(9, hit(held), 1e-4);
    }

    @Test
    void saveLoadAndIntercept() throws Exception {
        start();
        var weapon = launch(new ItemStack(Items.TRIDENT), FROM, AT_TARGET);
        weapon.fixedDamage(4);
        // One tick of flight first, so the state is saved mid-flight. The original is then
        // discarded so only the loaded copy can strike, and its 4 shows that the fixed damage
        // survived the round trip.
        tick(1);
        var saved = new ValueOutput();
        weapon.saveWithoutId(saved);
        weapon.discard();
        var loaded = new ThrownWeaponEntity(TYPE, level);
        loaded.load(new ValueInput(saved.json()));
        level.addFreshEntity(loaded);
        assertEquals(4, hit(loaded), 1e-4);
        // An interceptor sees the first impact and takes over the tick: no strike, no move.
        var near = new Vec3(0.5, 1, 3.5);
        intercepted = launch(new ItemStack(Items.TRIDENT), near, AT_TARGET);
        target.setHealth(100);
        tick(1);
        // From z 3.5 at 3 blocks a tick, the weapon would reach 6.5. Instead the first impact is
        // recorded at z 4.9, while the weapon stays at near and the target is unharmed.
        assertEquals(4.9, IMPACTS.getFirst().z, 1e-6);
        assertEquals(near, intercepted.position());
        assertEquals(100, target.getHealth());
    }
}
