// Stand-in for Minecraft (the host), not part of the mod: a server's game rule values, by registered rule.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;

public class GameRules {
    private static final Map<Identifier, GameRule<?>> RULES = new LinkedHashMap<>();
    private final Map<GameRule<?>, Object> values = new HashMap<>();

    public static synchronized GameRule<Boolean> registerBoolean(Identifier id, boolean defaultValue) {
        GameRule<Boolean> rule = new GameRule<>(id, defaultValue);
        if (RULES.putIfAbsent(id, rule) != null) throw new IllegalStateException("Duplicate game rule " + id);
        return rule;
    }

    /** The value set on this server, else the rule's default. */
    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return (T) values.getOrDefault(rule, rule.defaultValue());
    }

    public <T> void set(GameRule<T> rule, T value) {
        values.put(rule, value);
    }
}
