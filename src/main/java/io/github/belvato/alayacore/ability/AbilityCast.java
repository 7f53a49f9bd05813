package io.github.belvato.alayacore.ability;

import io.github.belvato.alayacore.api.AlayaMana;

import net.minecraft.world.entity.LivingEntity;

/**
 * One running use of an ability, for addons that run casts: it pays its mana as it goes and ends
 * when it cannot.
 */
public class AbilityCast {
    private final LivingEntity caster;
    private boolean ended;

    public AbilityCast(LivingEntity caster) {
        this.caster = caster;
    }

    /**
     * Spends {@code mana} from the caster. With too little, nothing is spent, the cast ends and
     * the answer is false: 5 mana left pays a cost of 5 but not of 5.5. An ended cast pays nothing.
     */
    public boolean pay(double mana) {
        if (ended || AlayaMana.available(caster) < mana) {
            end();
            return false;
        }
        AlayaMana.spend(caster, mana);
        return true;
    }

    /** Ends the cast; ending twice does nothing more. */
    public void end() {
        ended = true;
    }

    public boolean isEnded() {
        return ended;
    }
}
