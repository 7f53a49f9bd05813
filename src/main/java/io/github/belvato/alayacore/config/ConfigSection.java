package io.github.belvato.alayacore.config;

import org.jspecify.annotations.Nullable;

/** One {@code [section]} of a {@link ConfigFile}; reading a key also writes it back. */
public final class ConfigSection {
    private final ConfigFile file;
    private final String name;

    ConfigSection(ConfigFile file, String name) {
        this.file = file;
        this.name = name;
    }

    /** A nested section; "beam_drain" inside "ranks" is written as [ranks.beam_drain]. */
    public ConfigSection section(String child, @Nullable String comment) {
        return file.section(name.isEmpty() ? child : name + "." + child, comment);
    }

    /** The stored value clamped to [min, max]; the default when missing, unparsable or not loading. */
    public double number(String key, @Nullable String comment, double defaultValue, double min, double max) {
        return file.value(name, key, comment, defaultValue, min, max, false);
    }

    /** As {@link #number}, for whole numbers: 2.5 is refused and the default used. */
    public int integer(String key, @Nullable String comment, int defaultValue, int min, int max) {
        return (int) file.value(name, key, comment, defaultValue, min, max, true);
    }
}
