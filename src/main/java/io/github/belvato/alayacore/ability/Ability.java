package io.github.belvato.alayacore.ability;

import io.github.belvato.alayacore.rank.Rank;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * An ability a servant lists. Addons register instances in the ability registry; what an ability
 * does when cast is theirs to write.
 */
public class Ability {
    private final boolean passive;
    private final boolean deflects;
    private final @Nullable Rank rank;
    private final List<AbilitySetting> settings;

    public Ability(Properties properties) {
        this.passive = properties.passive;
        this.deflects = properties.deflects;
        this.rank = properties.rank;
        this.settings = List.copyOf(properties.settings);
    }

    public boolean isPassive() {
        return passive;
    }

    /** Whether the ability can turn projectiles aside (see Deflection). */
    public boolean deflects() {
        return deflects;
    }

    /** The rank as shown, for example "A+", or null for an ability without a rank. */
    public @Nullable String rankLabel() {
        return rank == null ? null : rank.label();
    }

    /** The numbers a player may tune for this ability, in declared order. */
    public List<AbilitySetting> settings() {
        return settings;
    }

    public static Component name(Identifier id) {
        // This yields a key of the form ability.<namespace>.<path>.
        return Component.translatable(id.toLanguageKey("ability"));
    }

    /** Builder for an ability: active, not deflecting, unranked and without settings unless set. */
    public static class Properties {
        private boolean passive;
        private boolean deflects;
        private @Nullable Rank rank;
        private List<AbilitySetting> settings = List.of();

        public Properties passive() {
            this.passive = true;
            return this;
        }

        public Properties deflects() {
            this.deflects = true;
            return this;
        }

        public Properties rank(Rank rank) {
            this.rank = rank;
            return this;
        }

        /** Replaces any settings given before. */
        public Properties settings(AbilitySetting... settings) {
            this.settings = List.of(settings);
            return this;
        }
    }
}
