// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** The stand-in's log: every line goes to stdout and to the log file named in the settings. */
final class Log {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static Path file;

    private Log() {
    }

    static synchronized void open(Path logFile) {
        file = logFile;
        try {
            Path parent = logFile.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
        } catch (IOException e) {
            System.out.println("stub server: cannot create the log folder: " + e);
        }
    }

    static synchronized Path file() {
        return file;
    }

    static synchronized void line(String text) {
        String line = TIME.format(LocalDateTime.now()) + " " + text;
        System.out.println("[stub server] " + line);
        if (file == null) {
            return;
        }
        try {
            Files.writeString(file, line + System.lineSeparator(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.out.println("[stub server] cannot write " + file + ": " + e);
        }
    }
}
