package io.github.belvato.alayacore.combat;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

/** A {@code DamageSource} that carries the {@link AttackData} of the attack behind it. */
public final class AttackSource extends DamageSource {
    /**
     * Set once at construction. Attacks.of prefers it over data attached to the direct entity.
     */
    private final AttackData attack;

    public AttackSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing, AttackData attack) {
        super(type, direct, causing);
        this.attack = attack;
    }

    public AttackData attack() {
        return attack;
    }
}
