/*
 * Tests SkillEffects on a fresh game and player for each test. SPEED is granted under one skill
 * id, and the test checks what take leaves behind. An effect that lay under the grant comes back,
 * aged by the ticks that passed. A regrant keeps the first restore point, a grant hidden under a
 * stronger effect is simply dropped, and a dead player keeps the grant. A last test checks that
 * attribute boosts are added and removed by id.
 */
package io.github.belvato.alayacore.ability;

import static net.minecraft.world.effect.MobEffects.SPEED;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SkillEffectsTest {
    static final Identifier SKILL = Identifier.parse("t3:skill");
    Launch.Game g;
    ServerPlayer p;

    @BeforeEach
    void start() throws Exception {
        g = Launch.start(Files.createTempDirectory("alaya"));
        p = g.player();
    }

    /**
     * Each server tick ages active effects by one, which the expected durations below depend on.
     */
    void ticks(int n) {
        for (int i = 0; i < n; i++) g.server().tickServer();
    }

    /**
     * Formats SPEED as "amplifier/duration", or "none" when absent, so one string compares both at
     * once.
     */
    String speed() {
        MobEffectInstance e = p.getEffect(SPEED);
        return e == null ? "none" : e.getAmplifier() + "/" + e.getDuration();
    }

    void give(int duration, int amplifier) {
        SkillEffects.give(p, SKILL, new MobEffectInstance(SPEED, duration, amplifier));
    }

    @Test
    void takeRestoresTheEffectUnderneathAged() {
        p.addEffect(new MobEffectInstance(SPEED, 400, 0));
        give(100, 2);
        ticks(50);
        SkillEffects.take(p, SKILL, SPEED);
        // The 400-tick effect underneath has aged the 50 ticks that passed, leaving 350 at
        // amplifier 0.
        assertEquals("0/350", speed());
    }

    @Test
    void restoreRules() {
        // a shorter effect the host dropped under the grant comes back; a regrant keeps the first restore point
        p.addEffect(new MobEffectInstance(SPEED, 60, 0));
        give(100, 2);
        ticks(10);
        give(100, 2);
        ticks(10);
        SkillEffects.take(p, SKILL, SPEED);
        // 60 ticks minus the 20 that passed since the first grant gives 40. The regrant at tick 10
        // did not move the restore point, and a second take changes nothing.
        assertEquals("0/40", speed());
        SkillEffects.take(p, SKILL, SPEED);
        assertEquals("0/40", speed());
        // a grant hidden beneath a stronger effect is taken out of the chain
        p.removeEffect(SPEED);
        p.addEffect(new MobEffectInstance(SPEED, 200, 3));
        give(400, 1);
        ticks(50);
        SkillEffects.take(p, SKILL, SPEED);
        // The stronger 200-tick, amplifier 3 effect aged 50 ticks to 150. After 150 more it runs
        // out, and the weaker grant does not surface.
        assertEquals("3/150", speed());
        ticks(150);
        assertEquals("none", speed());
        // a dead entity gets nothing put back
        give(100, 2);
        p.setHealth(0);
        SkillEffects.take(p, SKILL, SPEED);
        // After the player's health is set to 0, take leaves the 100-tick, amplifier 2 grant in
        // place.
        assertEquals("2/100", speed());
    }

    @Test
    void boostAndUnboostById() {
        var speed = p.getAttribute(Attributes.ATTACK_SPEED);
        double base = speed.getValue();
        Identifier a = Identifier.parse("t3:a"), b = Identifier.parse("t3:b");
        SkillEffects.boost(p, Attributes.ATTACK_SPEED, a, 0.5);
        SkillEffects.boost(p, Attributes.ATTACK_SPEED, a, 1.0);
        SkillEffects.boost(p, Attributes.ATTACK_SPEED, b, 0.5);
        // Three boosts bring the value to three times its base. Removing id a alone leaves 1.5
        // times, so everything a contributed goes with one unboost while b's 0.5 stays.
        assertEquals(base * 3, speed.getValue(), 1e-9);
        SkillEffects.unboost(p, Attributes.ATTACK_SPEED, a);
        assertEquals(base * 1.5, speed.getValue(), 1e-9);
    }
}
