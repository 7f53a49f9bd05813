// Stand-in for Minecraft (the host), not part of the mod: one status effect on an entity, with the weaker, longer ones hidden beneath it.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import org.jspecify.annotations.Nullable;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;
    private @Nullable MobEffectInstance hiddenEffect;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
        hiddenEffect = other.hiddenEffect;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }
    public boolean showIcon() { return showIcon; }

    /**
     * Merges {@code other} (same effect) into this active instance; true if anything changed.
     * Stronger: it takes over, and this one stays hidden beneath if it would outlast it.
     * Equal: a longer one extends the duration. Weaker: if it outlasts this one it is hidden beneath.
     * Hidden instances that would run out before the one above them are dropped.
     */
    public boolean update(MobEffectInstance other) {
        if (other.amplifier > amplifier) {
            MobEffectInstance below = duration > other.duration ? new MobEffectInstance(this) : hiddenEffect;
            take(other);
            hiddenEffect = outlasting(below, duration);
            return true;
        }
        if (other.duration <= duration) return false;
        if (other.amplifier == amplifier) {
            take(other);
            hiddenEffect = outlasting(hiddenEffect, duration);
            return true;
        }
        if (hiddenEffect == null) {
            hiddenEffect = new MobEffectInstance(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
            return true;
        }
        return hiddenEffect.update(other);
    }

    private void take(MobEffectInstance other) {
        duration = other.duration;
        amplifier = other.amplifier;
        ambient = other.ambient;
        visible = other.visible;
        showIcon = other.showIcon;
    }

    private static @Nullable MobEffectInstance outlasting(@Nullable MobEffectInstance chain, int duration) {
        while (chain != null && chain.duration <= duration) chain = chain.hiddenEffect;
        return chain;
    }

    /** One tick: this and every hidden instance count down; when this runs out the next hidden one comes back. False once nothing is left. */
    public boolean tick() {
        for (MobEffectInstance node = this; node != null; node = node.hiddenEffect) {
            if (node.duration > 0) node.duration--;
        }
        if (duration == 0 && hiddenEffect != null) {
            MobEffectInstance next = hiddenEffect;
            take(next);
            hiddenEffect = next.hiddenEffect;
        }
        return duration > 0;
    }

    @Override
    public String toString() {
        return effect.getRegisteredName() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
