package io.github.belvato.alayacore.gamerule;

import io.github.belvato.alayacore.AlayaCore;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.gamerules.GameRule;

/** The mod's game rules. */
public final class AlayaGameRules {
    /** Whether Noble Weapons and beams break blocks. On by default. */
    public static final GameRule<Boolean> WEAPON_BLOCK_DAMAGE =
            GameRules.registerBoolean(AlayaCore.id("weapon_block_damage"), true);

    /**
     * Whether the selection offers only a random servant (or staying human). Off by default; the
     * server then refuses a named servant too.
     */
    public static final GameRule<Boolean> FORCE_RANDOM_SERVANT =
            GameRules.registerBoolean(AlayaCore.id("force_random_servant"), false);

    /** Whether several players may be the same servant. Off by default. */
    public static final GameRule<Boolean> ALLOW_DUPLICATE_SERVANTS =
            GameRules.registerBoolean(AlayaCore.id("allow_duplicate_servants"), false);

    private AlayaGameRules() {}

    /** Loads the class so the rules above get registered. */
    public static void init() {}
}
