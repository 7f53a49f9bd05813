// Stand-in for Minecraft (the host), not part of the mod: en_us translations from every assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonElement;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ClassPathResources;

public final class Language {
    private static Language instance;

    private final Map<String, String> translations = new HashMap<>();

    private Language() {
        ClassPathResources.list("assets").forEach((rel, copies) -> {
            if (rel.matches("[^/]+/lang/en_us\\.json")) {
                // The first copy on the class path wins a key, so it is read last.
                for (Path file : copies.reversed()) {
                    for (Map.Entry<String, JsonElement> e : ClassPathResources.json(file).getAsJsonObject().entrySet()) {
                        translations.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        });
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }
}
