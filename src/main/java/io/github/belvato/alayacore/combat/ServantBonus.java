package io.github.belvato.alayacore.combat;

import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.progression.Progression;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** What a Servant's class lends its every swing. */
public final class ServantBonus {
    private ServantBonus() {}

    /** The attack stat the entity's Servant class gives at its progression, or 0. */
    public static double classAttack(LivingEntity entity) {
        // 0 when the entity has no Servant class config.
        return AlayaServants.classConfig(entity)
                .map(config -> Progression.stats(entity, config).attack())
                .orElse(0.0);
    }

    /**
     * The class's attack per melee strike: scaled by the reference attack rate over the
     * attacker's attack speed, when that speed is known and positive.
     */
    public static double melee(LivingEntity entity) {
        double attack = classAttack(entity);
        AttributeInstance speed = entity.getAttribute(Attributes.ATTACK_SPEED);
        if (speed == null || speed.getValue() <= 0) {
            return attack;
        }
        // Example: attack 6, reference 2 per second, speed 4 gives 3 per strike. Faster swings
        // each deal less, so damage per second stays near attack × reference.
        return attack * AlayaConfig.combat().meleeReferenceAttacksPerSecond() / speed.getValue();
    }
}
