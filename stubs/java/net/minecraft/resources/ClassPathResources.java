// Stand-in for Minecraft (the host), not part of the mod: reads data/ and assets/ files from the class path.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

public final class ClassPathResources {
    private ClassPathResources() {}

    /**
     * Every file under {@code root} in each class-path entry (directory or jar), keyed by its path below
     * the root, e.g. "alayacore/lang/en_us.json" for root "assets"; copies in class-path order.
     */
    public static Map<String, List<Path>> list(String root) {
        Map<String, List<Path>> files = new TreeMap<>();
        try {
            for (URL url : Collections.list(ClassPathResources.class.getClassLoader().getResources(root))) {
                Path dir = path(url.toURI());
                try (Stream<Path> walk = Files.walk(dir)) {
                    walk.filter(Files::isRegularFile).forEach(p -> files.computeIfAbsent(dir.relativize(p).toString().replace('\\', '/'), k -> new ArrayList<>()).add(p));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + root + "/ on the class path", e);
        }
        return files;
    }

    private static Path path(URI uri) throws IOException {
        if (!"jar".equals(uri.getScheme())) return Path.of(uri);
        FileSystem fs;
        try {
            fs = FileSystems.getFileSystem(uri);
        } catch (FileSystemNotFoundException e) {
            fs = FileSystems.newFileSystem(uri, Map.of());
        }
        return fs.provider().getPath(uri);
    }

    public static JsonElement json(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + file.toUri() + ": " + e.getMessage(), e);
        }
    }
}
