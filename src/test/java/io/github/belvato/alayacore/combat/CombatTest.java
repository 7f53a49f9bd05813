/*
 * Tests how the combat code changes damage taken in a running game. Continuous damage hits every
 * tick without knockback, and armour wears from it only at a limited rate. A servant registered
 * here swings past the hit cooldown. Ranked, Noble Phantasm, servant and defence-ignoring sources
 * each let a different share of a hit through armour and Protection. A game is started once so
 * that the servant can be registered, then a fresh game with a second player 3.5 blocks along x is
 * started for each test.
 */
package io.github.belvato.alayacore.combat;

import static io.github.belvato.alayacore.rank.RankLetter.*;
import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.api.AlayaRegistries;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.rank.Rank;
import io.github.belvato.alayacore.rank.RankLetter;
import io.github.belvato.alayacore.servant.Servant;
import io.github.belvato.alayacore.servant.ServantClasses;
import java.nio.file.Files;
import java.util.List;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CombatTest {
    static final Identifier BRAWLER = Identifier.parse("t3:brawler");
    Launch.Game g;
    ServerLevel lvl;
    ServerPlayer p, second;

    /**
     * Starts one game so the registries exist, loads the config, and registers a Saber servant
     * whose melee ignores the hit cooldown.
     */
    @BeforeAll
    static void addon() throws Exception {
        Launch.start(Files.createTempDirectory("alaya"));
        AlayaConfig.load();
        Registry.register(AlayaRegistries.SERVANT, BRAWLER,
                new Servant(ServantClasses.SABER, List.of()).meleeIgnoringHitCooldown());
    }

    @BeforeEach
    void start() throws Exception {
        g = Launch.start(Files.createTempDirectory("alaya"));
        lvl = g.overworld();
        p = g.player();
        second = Launch.join(g, "Second");
        second.setPos(3.5, 0, 0.5);
    }

    /**
     * The dealer is both the direct and the causing entity. Passing null gives a source with no
     * dealer.
     */
    DamageSource source(Entity dealer) {
        return new DamageSource(Attacks.damageType(lvl, DamageTypes.GENERIC), dealer, dealer);
    }

    /**
     * Rank letter with modifier 0, a null direct entity, and the generic damage type taken from
     * source(null).
     */
    AttackSource attack(RankLetter letter, boolean np, Entity dealer) {
        return new AttackSource(source(null).typeHolder(), null, dealer, new AttackData(new Rank(letter, 0), np));
    }

    @Test
    void continuousDamageLandsEveryTickWithoutKnockback() {
        float hp = p.getHealth();
        // perTick(20) lands 1 health a tick, so five ticks take 5 health with no sideways push.
        for (int i = 0; i < 5; i++) {
            assertTrue(p.hurtServer(lvl, ContinuousSource.of(lvl, DamageTypes.GENERIC, second, second),
                    ContinuousSource.perTick(20)));
            g.server().tickServer();
        }
        assertEquals(hp - 5, p.getHealth(), 1e-4);
        assertEquals(0, p.getDeltaMovement().x);
    }

    ItemStack armor(LivingEntity target) {
        ItemStack chest = new ItemStack(new Item(new Item.Properties().durability(100)));
        chest.enchant(lvl.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.PROTECTION), 4);
        target.setItemSlot(EquipmentSlot.CHEST, chest);
        return chest;
    }

    @Test
    void continuousArmorWearOncePerSecondPerDealer() {
        ItemStack chest = armor(second);
        // An ownerless hit first, then 21 hits from p, one per tick. Although hits land every
        // tick, the chest wears only 30 in total.
        second.hurtServer(lvl, ContinuousSource.of(lvl, DamageTypes.GENERIC, null, null), ContinuousSource.perTick(10));
        for (int i = 0; i <= 20; i++) {
            second.hurtServer(lvl, ContinuousSource.of(lvl, DamageTypes.GENERIC, p, p), ContinuousSource.perTick(10));
            g.server().tickServer();
        }
        assertEquals(30, chest.getDamageValue());
    }

    @Test
    void servantSwingAddsClassAttackAndIgnoresTheHitCooldown() {
        float hp = second.getHealth();
        // As a human, the two swings together take 2 health. As the servant, each swing lands for
        // attack damage plus the class melee bonus.
        p.attack(second);
        p.attack(second);
        assertEquals(hp - 2, second.getHealth(), 1e-4);
        AlayaServants.set(p, BRAWLER);
        double swing = p.getAttributeValue(Attributes.ATTACK_DAMAGE) + ServantBonus.melee(p);
        p.attack(second);
        p.attack(second);
        assertEquals(hp - 2 - 2 * swing, second.getHealth(), 1e-4);
    }

    @Test
    void rankedAndDefenceIgnoringAttacksGetPastArmor() {
        ItemStack chest = armor(second);
        second.getAttribute(Attributes.ARMOR).setBaseValue(10);
        AlayaServants.set(p, BRAWLER);
        DamageSource ignores = new DamageSource(Attacks.damageType(lvl, DamageTypes.FELL_OUT_OF_WORLD));
        // 5 damage: armor 10 leaves 3 and protection 4 takes 16% more; rank A NP halves the armor and
        // ignores 30% of protection; the tag takes half the armor's cut and half the protection; a
        // servant ignores 20% of protection; a plain A counts as B (30% armor, 20% protection); an EX
        // NP passes all armor, wearing none, and half the protection.
        float[] expected = {2.52f, 4 * (1 - 2.8f / 25), 4 * 0.92f, 3 * (1 - 3.2f / 25), 3.6f * (1 - 3.2f / 25), 5 * (1 - 2f / 25)};
        // For the plain hit, armour 10 leaves 3 of the 5, and 3 × (1 − 4/25) = 2.52. For the EX
        // hit, all 5 passes the armour and half the Protection gives 5 × (1 − 2/25) = 4.6.
        DamageSource[] sources = {source(null), attack(A, true, null), ignores, source(p), attack(A, false, null), attack(EX, true, null)};
        for (int i = 0; i < sources.length; i++) {
            // Full health and no invulnerability frames, so each source is measured alone.
            second.setHealth(20);
            second.invulnerableTime = 0;
            second.hurtServer(lvl, sources[i], 5);
            assertEquals(expected[i], 20 - second.getHealth(), 1e-4);
        }
        assertEquals(20, chest.getDamageValue());
    }
}
