package io.github.belvato.alayacore.config;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.beam.HeldBeamConfig;
import io.github.belvato.alayacore.bow.ArcherBowConfig;
import io.github.belvato.alayacore.servant.ServantStats;
import io.github.belvato.alayacore.shield.ShieldConfig;
import io.github.belvato.alayacore.thrown.ThrownWeaponConfig;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Server settings (alayacore.toml). Every accessor answers the defaults until {@link #load()}
 * has run; a client connected to a server uses that server's shield settings.
 */
public final class AlayaConfig {
    public static final String FILE_NAME = "alayacore.toml";
    private static final String HEADER = """
            # Alaya Core settings. Read when the game starts; a bad value is replaced by its default,
            # one out of range by the nearest bound, and the file is written back.

            """;

    /**
     * Real stats of the seven classes, by the path of their id (alayacore:saber and so on), in
     * registration order. Berserkers hit hardest, Assassins and Lancers run fastest.
     */
    private static final Map<String, ServantStats> CLASS_DEFAULTS = classDefaults();

    // Volatile: written by load or by a server's shield packet, read on every thread.
    private static volatile ArcherBowConfig archerBows = ArcherBowConfig.DEFAULTS;
    private static volatile HeldBeamConfig heldBeams = HeldBeamConfig.DEFAULTS;
    private static volatile ThrownWeaponConfig thrownWeapons = ThrownWeaponConfig.DEFAULTS;
    private static volatile RankConfig ranks = RankConfig.DEFAULTS;
    private static volatile ClashConfig clash = ClashConfig.DEFAULTS;
    private static volatile CombatConfig combat = CombatConfig.DEFAULTS;
    private static volatile ManaConfig mana = ManaConfig.DEFAULTS;
    private static volatile ProgressionConfig progression = ProgressionConfig.DEFAULTS;
    private static volatile Map<Identifier, ServantClassConfig> classes = classes(null);
    private static volatile ShieldConfig shields = ShieldConfig.DEFAULTS;

    private AlayaConfig() {}

    /** Reads alayacore.toml and writes it back; returns one line per problem found. */
    public static List<String> load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        return ConfigFile.sync(path, HEADER, true, AlayaConfig::sync);
    }

    private static void sync(ConfigSection root) {
        archerBows = ArcherBowConfig.read(root.section("archer_bows", "Ordinary bows in an Archer's hands."));
        heldBeams = HeldBeamConfig.read(root.section("held_beams", "Beams held while they fire."));
        thrownWeapons = ThrownWeaponConfig.read(root.section("thrown_weapons", "Weapons thrown by servants."));
        ranks = RankConfig.read(root.section("ranks", "Rank-driven beam costs and limits."));
        clash = ClashConfig.read(root.section("clash", "Two Noble Phantasm beams that meet."));
        combat = CombatConfig.read(root.section("combat", "How much defence attacks get past."));
        mana = ManaConfig.read(root.section("mana", "Servant mana."));
        progression = ProgressionConfig.read(root.section("progression", "From demi-servant to real servant."));
        classes = classes(root.section("servant_classes", "Real stats of each servant class, at a full bar."));
        shields = ShieldConfig.read(root.section("shields", "Shields; sent to every client that joins."));
    }

    /** Each class's entry, read from [servant_classes.<path>], or the defaults with no section. */
    private static Map<Identifier, ServantClassConfig> classes(@Nullable ConfigSection section) {
        Map<Identifier, ServantClassConfig> result = new LinkedHashMap<>();
        CLASS_DEFAULTS.forEach((path, stats) -> result.put(AlayaCore.id(path), section == null
                ? new ServantClassConfig(stats)
                : ServantClassConfig.read(section.section(path, null), new ServantClassConfig(stats))));
        return Map.copyOf(result);
    }

    private static Map<String, ServantStats> classDefaults() {
        Map<String, ServantStats> defaults = new LinkedHashMap<>();
        defaults.put("saber", new ServantStats(60, 8, 10, 4, 20, 0.3));
        defaults.put("archer", new ServantStats(44, 6, 6, 2, 25, 0.1));
        defaults.put("lancer", new ServantStats(50, 7, 8, 2, 35, 0.2));
        defaults.put("rider", new ServantStats(48, 6, 6, 2, 30, 0.2));
        defaults.put("caster", new ServantStats(40, 4, 4, 0, 15, 0.0));
        defaults.put("assassin", new ServantStats(40, 6, 2, 0, 40, 0.0));
        defaults.put("berserker", new ServantStats(80, 10, 8, 6, 20, 0.6));
        return defaults;
    }

    public static ArcherBowConfig archerBows() {
        return archerBows;
    }

    public static HeldBeamConfig heldBeams() {
        return heldBeams;
    }

    public static ThrownWeaponConfig thrownWeapons() {
        return thrownWeapons;
    }

    public static RankConfig ranks() {
        return ranks;
    }

    public static ClashConfig clash() {
        return clash;
    }

    public static CombatConfig combat() {
        return combat;
    }

    public static ManaConfig mana() {
        return mana;
    }

    public static ProgressionConfig progression() {
        return progression;
    }

    /** The entry of the servant class with this id; empty for a class the config does not know. */
    public static Optional<ServantClassConfig> servantClass(Identifier classId) {
        return Optional.ofNullable(classes.get(classId));
    }

    public static ShieldConfig shields() {
        return shields;
    }

    /** On a client: the connected server's shield settings replace the local ones. */
    public static void useServerShields(ShieldConfig serverShields) {
        shields = serverShields;
    }
}
