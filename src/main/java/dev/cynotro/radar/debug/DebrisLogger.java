/*
 * Appends plain-text lines about tornado debris to a file in the logs folder of the working
 * directory. init writes a start banner and column header once per run, log writes one
 * pipe-separated row whose fields follow the header's order, and logSummary writes a timestamped
 * free-text marker. Every write reopens the file in create-and-append mode and closes it again, so
 * rows can still be written if init never ran, just without the header.
 */
package dev.cynotro.radar.debug;

import dev.cynotro.radar.RadarConfigurator;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DebrisLogger {

    private static final Path LOG_PATH = Path.of("logs", "pmwu-re-debris.log");
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Set before the write is tried, so a failed init is not retried.
     */
    private static boolean initialized = false;

    public static void init() {
        if (initialized) return;
        initialized = true;
        try {
            // Creates the logs folder first, because newBufferedWriter with CREATE makes the file
            // but not its parent folder.
            Files.createDirectories(LOG_PATH.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(LOG_PATH, StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
                writer.write("\n=== PMWU-RE Debris Logger Started " + LocalDateTime.now().format(FORMAT) + " ===\n");
                writer.write("Timestamp | StormID | Windspeed | Width | TorGroundTicks | DebrisCount | Stage | Energy\n");
                // A line of 100 dashes closes the header.
                writer.write("-".repeat(100) + "\n");
            }
        } catch (IOException e) {
            RadarConfigurator.LOGGER.warn("Failed to initialize debris logger: {}", e.getMessage());
        }
    }

    /**
     * Windspeed is written with an mph suffix and width with one decimal, so 12.0f appears as
     * 12.0. IO errors are dropped, and a failed write never reaches the caller.
     */
    public static void log(long stormId, int windspeed, float width, int tornadoOnGroundTicks, int debrisCount, int stage, int energy) {
        String line = String.format("%s | %d | %d mph | %.1f | %d ticks | %d debris | stage %d | energy %d",
                LocalDateTime.now().format(FORMAT),
                stormId, windspeed, width, tornadoOnGroundTicks, debrisCount, stage, energy);
        try (BufferedWriter writer = Files.newBufferedWriter(LOG_PATH, StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            // Silently fail
        }
    }

    /**
     * The bracketed timestamp sets these marker lines apart from data rows, which start with a
     * bare timestamp.
     */
    public static void logSummary(String message) {
        try (BufferedWriter writer = Files.newBufferedWriter(LOG_PATH, StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
            writer.write("[" + LocalDateTime.now().format(FORMAT) + "] " + message + "\n");
        } catch (IOException e) {
            // Silently fail
        }
    }
}
