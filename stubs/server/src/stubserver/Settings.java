// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The stand-in's settings: stubs/server/settings.properties, or the file named by the system property
 * stubserver.settings. A system property stubserver.KEY overrides the entry KEY. Relative paths are
 * taken from the working directory (the project root, for Maven and for start.sh alike).
 */
final class Settings {
    private static final Properties PROPS = new Properties();
    private static Path file = Paths.get("stubs/server/settings.properties");

    private Settings() {
    }

    /** Reads the settings file; a missing file leaves the built-in defaults. */
    static synchronized void load() {
        file = Paths.get(System.getProperty("stubserver.settings", "stubs/server/settings.properties"));
        PROPS.clear();
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                PROPS.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    static synchronized String get(String key, String fallback) {
        return System.getProperty("stubserver." + key, PROPS.getProperty(key, fallback)).trim();
    }

    static int integer(String key, int fallback) {
        try {
            return Integer.parseInt(get(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Path path(String key, String fallback) {
        return Paths.get(get(key, fallback));
    }

    /** The folder of the settings file, where make-cert.sh and hosts lie. */
    static synchronized Path folder() {
        Path parent = file.toAbsolutePath().getParent();
        return parent == null ? Paths.get(".") : parent;
    }
}
