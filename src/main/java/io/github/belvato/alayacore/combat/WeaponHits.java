package io.github.belvato.alayacore.combat;

/** Noble Weapon hit rhythm: weapons strike every ten ticks, so damage per second is
    scaled to the damage of one hit. */
public final class WeaponHits {
    private static final int INTERVAL_TICKS = 10;

    private WeaponHits() {}

    public static boolean lands(int ticks) {
        // Lands on ticks 0, 10, 20 and so on.
        return ticks % INTERVAL_TICKS == 0;
    }

    public static float damage(double perSecond) {
        // 20 ticks per second: 6 per second gives 3.0 per hit.
        return (float) (perSecond * INTERVAL_TICKS / 20.0);
    }
}
