/*
 * Gives each block id ("namespace:path") a debris weight. Ids are looked up in a sorted map of
 * overrides first, then a fixed default table, and any other id gets MEDIUM. init replaces the
 * in-memory overrides with the contents of the properties file. setOverride and resetOverrides
 * change the map and then rewrite the whole file, so after every successful save the file matches
 * the map. Weights are stored by enum constant name, which is the form init reads back with
 * valueOf.
 */
package dev.cynotro.radar.product;

import dev.cynotro.radar.RadarConfigurator;
import dev.cynotro.radar.config.RadarColorConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * CC debris weights by block id ("namespace:path"): built-in defaults, and custom overrides that
 * are saved to config/pmwuradar/cc-weights.properties at each change.
 */
public class DebrisWeightRegistry {

    /**
     * Both init and save resolve this name against RadarColorConfig's config directory, so loading
     * and saving always use the same file.
     */
    private static final String CONFIG_FILE = "cc-weights.properties";

    /**
     * An immutable map that getDefaults hands out as it is. Keys must be full ids such as
     * "minecraft:stone", because lookups compare the exact string.
     */
    private static final Map<String, DebrisWeight> DEFAULTS = Map.ofEntries(
        Map.entry("minecraft:oak_leaves", DebrisWeight.LIGHT),
        Map.entry("minecraft:birch_leaves", DebrisWeight.LIGHT),
        Map.entry("minecraft:spruce_leaves", DebrisWeight.LIGHT),
        Map.entry("minecraft:short_grass", DebrisWeight.LIGHT),
        Map.entry("minecraft:poppy", DebrisWeight.LIGHT),
        Map.entry("minecraft:dandelion", DebrisWeight.LIGHT),
        Map.entry("minecraft:white_wool", DebrisWeight.LIGHT),
        Map.entry("minecraft:stone", DebrisWeight.HEAVY),
        Map.entry("minecraft:cobblestone", DebrisWeight.HEAVY),
        Map.entry("minecraft:bricks", DebrisWeight.HEAVY),
        Map.entry("minecraft:stone_bricks", DebrisWeight.HEAVY),
        Map.entry("minecraft:iron_block", DebrisWeight.VERY_HEAVY),
        Map.entry("minecraft:gold_block", DebrisWeight.VERY_HEAVY),
        Map.entry("minecraft:anvil", DebrisWeight.VERY_HEAVY),
        Map.entry("minecraft:obsidian", DebrisWeight.VERY_HEAVY));

    /** Sorted by id, so cclist prints them in order. */
    private static final Map<String, DebrisWeight> OVERRIDES = new ConcurrentSkipListMap<>();

    /**
     * Loads the saved overrides. An entry whose weight name is unknown is skipped.
     */
    public static void init() {
        // Clearing comes first, so a missing or unreadable file leaves no overrides behind from an
        // earlier load.
        OVERRIDES.clear();
        Path path = RadarColorConfig.getConfigDir().resolve(CONFIG_FILE);
        if (!Files.exists(path)) return;
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            Properties props = new Properties();
            props.load(reader);
            // Enum valueOf is case-sensitive and needs the constant name. "VERY_HEAVY" loads, but
            // "very_heavy" or "Very Heavy" is skipped with a warning.
            for (String id : props.stringPropertyNames()) {
                try {
                    OVERRIDES.put(id, DebrisWeight.valueOf(props.getProperty(id)));
                } catch (IllegalArgumentException e) {
                    RadarConfigurator.LOGGER.warn("Unknown CC weight '{}' for {}, skipped", props.getProperty(id), id);
                }
            }
            // The count is taken after skipped entries are left out, so it is the number actually
            // loaded.
            RadarConfigurator.LOGGER.info("Loaded {} CC weight override(s)", OVERRIDES.size());
        } catch (IOException e) {
            RadarConfigurator.LOGGER.warn("Failed to load CC weights: {}", e.getMessage());
        }
    }

    public static Map<String, DebrisWeight> getDefaults() {
        return DEFAULTS;
    }

    public static Map<String, DebrisWeight> getOverrides() {
        // A read-only view over the live map, not a copy, so later setOverride calls show through
        // it, in id order.
        return Collections.unmodifiableMap(OVERRIDES);
    }

    public static boolean hasOverride(String blockId) {
        return OVERRIDES.containsKey(blockId);
    }

    public static void setOverride(String blockId, DebrisWeight weight) {
        // A second call for the same id replaces the earlier weight.
        OVERRIDES.put(blockId, weight);
        save();
    }

    public static void resetOverrides() {
        // The file is rewritten with no entries rather than deleted, so the next init loads zero
        // overrides.
        OVERRIDES.clear();
        save();
    }

    /**
     * The override, else the default, else MEDIUM.
     */
    public static DebrisWeight getWeight(String blockId) {
        // Example: with a VERY_HEAVY override, "minecraft:stone" gives VERY_HEAVY. Without it, the
        // default HEAVY applies. "minecraft:dirt" is in neither map and gives MEDIUM.
        DebrisWeight override = OVERRIDES.get(blockId);
        if (override != null) return override;
        return DEFAULTS.getOrDefault(blockId, DebrisWeight.MEDIUM);
    }

    private static void save() {
        Path path = RadarColorConfig.getConfigDir().resolve(CONFIG_FILE);
        // newBufferedWriter truncates the file. If writing fails, only a warning is logged and the
        // in-memory change stays, so the file may lag behind the map.
        try (BufferedWriter writer = Files.newBufferedWriter(path)) {
            Properties props = new Properties();
            // name() writes the constant name, matching what init's valueOf expects.
            OVERRIDES.forEach((id, weight) -> props.setProperty(id, weight.name()));
            props.store(writer, "PMWU Radar Extras - CC debris weight overrides");
        } catch (IOException e) {
            RadarConfigurator.LOGGER.warn("Failed to save CC weights: {}", e.getMessage());
        }
    }
}
