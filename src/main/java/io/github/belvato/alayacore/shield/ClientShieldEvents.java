package io.github.belvato.alayacore.shield;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side hooks registered against a shield entity type. An event with no listeners is a
 * no-op.
 */
public final class ClientShieldEvents {

    /** Fired when a shield soaks {@code hpTaken} at world-space {@code point}. */
    public static final Event<Hit> HIT = EventFactory.createArrayBacked(Hit.class,
            listeners -> (shield, point, hpTaken) -> {
                // Calls every registered listener in order, whatever the shield's type.
                for (Hit listener : listeners) listener.onHit(shield, point, hpTaken);
            });

    private ClientShieldEvents() {}

    /**
     * Registers {@code look} to run whenever a {@code type} shield takes a hit. Casting to the
     * exact {@code type} keeps a listener scoped to shields of that type.
     */
    public static <T extends ShieldEntity> void register(EntityType<T> type, Look<T> look) {
        // Each call adds another listener to the shared HIT event, so every hit reaches the
        // listeners of all types.
        HIT.register((shield, point, hpTaken) -> {
            // Returns null for shields of another type, which this listener then ignores.
            T hit = type.tryCast(shield);
            if (hit != null) look.onHit(hit, point, hpTaken);
        });
    }

    /** Relays a shield's hit to every {@link Hit} listener. */
    @FunctionalInterface
    public interface Hit {
        void onHit(ShieldEntity shield, Vec3 point, float hpTaken);
    }

    /** A {@code type}-scoped listener: what to do when a {@code T} shield takes a hit. */
    @FunctionalInterface
    public interface Look<T extends ShieldEntity> {
        void onHit(T shield, Vec3 point, float hpTaken);
    }
}
