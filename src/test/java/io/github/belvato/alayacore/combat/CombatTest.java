package io.github.belvato.alayacore.combat;

import static io.github.belvato.alayacore.combat.AttackDefence.*;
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
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CombatTest {
    static final Identifier BRAWLER = Identifier.parse("t3:brawler");
    Launch.Game g;
    ServerLevel lvl;
    ServerPlayer p, second;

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

    DamageSource source(Entity dealer) {
        return new DamageSource(Attacks.damageType(lvl, DamageTypes.GENERIC), dealer, dealer);
    }

    AttackSource attack(RankLetter letter, boolean np, Entity dealer) {
        return new AttackSource(source(null).typeHolder(), null, dealer, new AttackData(new Rank(letter, 0), np));
    }

    @Test
    void continuousDamageLandsEveryTickWithoutKnockback() {
        float hp = p.getHealth();
        for (int i = 0; i < 5; i++) {
            assertTrue(p.hurtServer(lvl, ContinuousSource.of(lvl, DamageTypes.GENERIC, second, second),
                    ContinuousSource.perTick(20)));
            g.server().tickServer();
        }
        assertEquals(hp - 5, p.getHealth(), 1e-4);
        assertEquals(0, p.getDeltaMovement().x);
    }

    @Test
    void continuousArmorWearOncePerSecondPerDealer() {
        var fromSecond = ContinuousSource.of(lvl, DamageTypes.GENERIC, second, second);
        var fromNobody = ContinuousSource.of(lvl, DamageTypes.GENERIC, null, null);
        assertEquals(20f, ContinuousSource.armorWear(p, fromSecond, 1f));
        assertEquals(0f, ContinuousSource.armorWear(p, fromSecond, 1f));
        assertEquals(20f, ContinuousSource.armorWear(p, fromNobody, 1f));
        for (int i = 0; i < 19; i++) g.server().tickServer();
        assertEquals(0f, ContinuousSource.armorWear(p, fromSecond, 1f));
        g.server().tickServer();
        assertEquals(20f, ContinuousSource.armorWear(p, fromSecond, 1f));
        assertEquals(1f, ContinuousSource.armorWear(p, source(second), 1f));
    }

    @Test
    void servantMeleeIgnoresTheHitCooldown() {
        DamageSource hit = source(second);
        second.hurtServer(lvl, hit, 3);
        float hp = second.getHealth();
        assertFalse(HitCooldown.melee(p, second, () -> second.hurtServer(lvl, hit, 3)));
        AlayaServants.set(p, BRAWLER);
        assertTrue(HitCooldown.melee(p, second, () -> second.hurtServer(lvl, hit, 3)));
        assertEquals(hp - 3, second.getHealth(), 1e-4);
        assertEquals(20, second.invulnerableTime);
        assertFalse(second.hurtServer(lvl, hit, 3));
    }

    @Test
    void servantBonusScalesByAttackSpeed() {
        assertEquals(0, ServantBonus.melee(p));
        AlayaServants.set(p, BRAWLER);
        double attack = ServantBonus.classAttack(p);
        assertTrue(attack > 0);
        assertEquals(attack * 1.6 / 4, ServantBonus.melee(p), 1e-9);
        p.getAttribute(Attributes.ATTACK_SPEED).setBaseValue(0);
        assertEquals(attack, ServantBonus.melee(p), 1e-9);
    }

    @Test
    void defenceShares() {
        DamageSource plain = source(null), ignores = new DamageSource(Attacks.damageType(lvl, DamageTypes.FELL_OUT_OF_WORLD));
        var arrow = EntityType.ARROW.create(lvl);
        arrow.setAttached(Attacks.ATTACK, new AttackData(new Rank(A, 0), true));
        assertEquals(10, armor(plain, 10), 1e-5);
        assertEquals(5, armor(attack(A, true, null), 10), 1e-5);
        assertEquals(7, armor(attack(A, false, null), 10), 1e-5);
        assertEquals(10, armor(attack(E, false, null), 10), 1e-5);
        assertEquals(5, armor(new DamageSource(plain.typeHolder(), arrow, null), 10), 1e-5);
        assertTrue(wearsArmor(plain));
        assertFalse(wearsArmor(ignores));
        assertFalse(wearsArmor(attack(EX, true, null)));
        assertEquals(6, damageAfterArmor(plain, 10, 6), 1e-5);
        assertEquals(8, damageAfterArmor(ignores, 10, 6), 1e-5);
        assertEquals(30, protection(plain, 30), 1e-5);
        assertEquals(10, protection(ignores, 30), 1e-5);
        assertEquals(21, protection(attack(A, true, null), 30), 1e-5);
        AlayaServants.set(second, BRAWLER);
        assertEquals(24, protection(source(second), 30), 1e-5);
        assertEquals(21, protection(attack(A, true, second), 30), 1e-5);
    }
}
