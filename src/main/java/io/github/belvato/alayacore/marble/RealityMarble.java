package io.github.belvato.alayacore.marble;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * One reality marble; {@link #dimension} is what world containment checks key on.
 */
public interface RealityMarble {
    /**
     * OPENING and STANDING count as intact. Every phase still protects blocks, and
     * RealityMarbles.at skips only CLOSING.
     */
    enum Phase { OPENING, STANDING, BROKEN, CLOSING }

    LivingEntity caster();

    ResourceKey<Level> dimension();

    Vec3 center();

    double radius();

    Phase phase();

    /** The servant that extended this marble. */
    Optional<Identifier> servant();

    /** The reality-contest input: the caster's current mana, read live. */
    default double strength() {
        // Read on every call, so mana spent or gained changes the contest immediately. A caster
        // with no mana data counts as 0.
        return RealityMarbles.strength(caster());
    }

    /** Containment, boundary included. */
    default boolean contains(Vec3 point) {
        return MarbleSphere.contains(center(), radius(), point);
    }

    /** Shatters the marble at {@code impact}. */
    boolean shatter(Vec3 impact);

    /** Closes the marble. */
    boolean close();
}
