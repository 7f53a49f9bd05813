package io.github.belvato.alayacore.config;

import io.github.belvato.alayacore.util.Numbers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.jspecify.annotations.Nullable;

/**
 * A small TOML file: {@code [section]} headers and {@code key = value} lines, each key with its
 * comment as {@code #} lines above it. Every sync reads the values (when loading) and writes the
 * whole file back, so new keys appear with their defaults and bad values are replaced.
 */
public final class ConfigFile {
    /** Values read from disk: section name ("" for the top) to key to raw text. */
    private final Map<String, Map<String, String>> stored;
    /** Text of each section, written in the order the sections were first asked for. */
    private final Map<String, StringBuilder> written = new LinkedHashMap<>();
    private final List<String> problems = new ArrayList<>();
    private final String fileName;

    private ConfigFile(Map<String, Map<String, String>> stored, String fileName) {
        this.stored = stored;
        this.fileName = fileName;
    }

    /**
     * Runs {@code body} on the top section, then writes the file, header first. With {@code load}
     * stored values are used (a missing file gives the defaults); without it each value is the
     * caller's default, which is how current settings are saved. Returns one line per bad or
     * out-of-range value, and per failure to read or write.
     */
    public static List<String> sync(Path path, String header, boolean load, Consumer<ConfigSection> body) {
        Map<String, Map<String, String>> stored = new HashMap<>();
        ConfigFile file = new ConfigFile(stored, String.valueOf(path.getFileName()));
        if (load && Files.exists(path)) {
            try {
                parse(Files.readAllLines(path), stored);
            } catch (IOException e) {
                file.problems.add(file.fileName + ": could not be read (" + e.getMessage() + "); using defaults");
            }
        }
        body.accept(file.section(""));
        StringBuilder text = new StringBuilder(header);
        file.written.values().forEach(text::append);
        try {
            Path parent = path.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.writeString(path, text);
        } catch (IOException e) {
            file.problems.add(file.fileName + ": could not be written (" + e.getMessage() + ")");
        }
        return file.problems;
    }

    /** Reads headers and key lines; blank lines, comments and anything after a '#' are skipped. */
    private static void parse(List<String> lines, Map<String, Map<String, String>> stored) {
        String section = "";
        for (String raw : lines) {
            int hash = raw.indexOf('#');
            String line = (hash >= 0 ? raw.substring(0, hash) : raw).strip();
            int equals = line.indexOf('=');
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).strip();
            } else if (equals > 0) {
                stored.computeIfAbsent(section, s -> new HashMap<>())
                        .put(line.substring(0, equals).strip(), line.substring(equals + 1).strip());
            }
        }
    }

    /** The section named {@code name} (dotted for nested ones), starting its text on first use. */
    ConfigSection section(String name, @Nullable String comment) {
        written.computeIfAbsent(name, n -> {
            StringBuilder text = new StringBuilder();
            if (!n.isEmpty()) {
                // A blank line parts a section from what comes before it, but not from the header.
                if (written.values().stream().anyMatch(before -> !before.isEmpty())) {
                    text.append('\n');
                }
                comment(text, comment);
                text.append('[').append(n).append("]\n");
            }
            return text;
        });
        return new ConfigSection(this, name);
    }

    private ConfigSection section(String name) {
        return section(name, null);
    }

    /**
     * The stored number, clamped to [min, max], or {@code fallback} when missing or unparsable;
     * {@code whole} also refuses fractions. Writes the key with the value it settles on.
     */
    double value(String section, String key, @Nullable String comment, double fallback,
            double min, double max, boolean whole) {
        String raw = stored.getOrDefault(section, Map.of()).get(key);
        double value = fallback;
        if (raw != null) {
            Double parsed = number(raw, whole);
            String where = (section.isEmpty() ? "" : "[" + section + "] ") + key + " = " + raw;
            if (parsed == null) {
                problems.add(fileName + ": " + where + " is not a" + (whole ? " whole" : "")
                        + " number; using " + Numbers.plain(fallback));
            } else {
                // For example, 150 with bounds 0..100 becomes 100 and is reported.
                value = Math.clamp(parsed, min, max);
                if (value != parsed) {
                    problems.add(fileName + ": " + where + " is outside " + Numbers.plain(min) + ".."
                            + Numbers.plain(max) + "; using " + Numbers.plain(value));
                }
            }
        }
        StringBuilder text = written.get(section);
        comment(text, comment);
        text.append(key).append(" = ").append(Numbers.plain(value)).append('\n');
        return value;
    }

    /** The number in {@code raw} ("1_000" allowed), or null when it is none or not finite. */
    private static @Nullable Double number(String raw, boolean whole) {
        try {
            double value = Double.parseDouble(raw.replace("_", ""));
            return Double.isFinite(value) && (!whole || value == Math.rint(value)) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Each line of the comment as a "# " line; nothing for a null comment. */
    private static void comment(StringBuilder text, @Nullable String comment) {
        if (comment != null) {
            for (String line : comment.split("\n")) {
                text.append("# ").append(line.strip()).append('\n');
            }
        }
    }
}
