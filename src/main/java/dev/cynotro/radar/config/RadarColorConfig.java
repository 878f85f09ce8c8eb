/*
 * Keeps the chosen reflectivity preset, velocity preset and radar product in volatile static
 * fields and persists them to a properties file in a subfolder of the loader's config directory.
 * Getters load the file lazily on first access; setters update one field and rewrite the file with
 * all three values. applySyncedProduct changes the product in memory only. A missing file leaves
 * every default in place, and an unknown name in the file leaves just that setting at its default
 * while the others still load.
 */
package dev.cynotro.radar.config;

import dev.cynotro.radar.RadarConfigurator;
import dev.cynotro.radar.product.RadarProduct;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Manages radar color preference configuration.
 * Reads/writes to config/pmwuradar/radar-colors.properties.
 */
public class RadarColorConfig {

    private static final String CONFIG_FOLDER = "pmwuradar";
    private static final String CONFIG_FILE = "radar-colors.properties";
    private static final String PRESET_KEY = "reflectivity_preset";
    private static final String VELOCITY_PRESET_KEY = "velocity_preset";
    private static final String PRODUCT_KEY = "radar_product";

    /**
     * These defaults hold until load finds a matching key in the file.
     */
    private static volatile ColorTablePreset currentPreset = ColorTablePreset.PMWEATHER_DEFAULT;
    private static volatile VelocityColorTablePreset currentVelocityPreset = VelocityColorTablePreset.PMWEATHER_DEFAULT;
    private static volatile RadarProduct currentProduct = RadarProduct.NONE;
    /**
     * Checked by every getter so the file is read once rather than on each call.
     */
    private static volatile boolean loaded = false;

    public static ColorTablePreset getCurrentPreset() {
        if (!loaded) {
            load();
        }
        return currentPreset;
    }

    /**
     * Saves immediately; save writes all three current values, not only the one changed here.
     */
    public static void setCurrentPreset(ColorTablePreset preset) {
        currentPreset = preset;
        RadarConfigurator.LOGGER.info("Radar color table changed to: {}", preset.getDisplayName());
        save();
    }

    public static boolean isCustomColorsEnabled() {
        if (!loaded) {
            load();
        }
        // Any preset other than the default counts as custom.
        return currentPreset != ColorTablePreset.PMWEATHER_DEFAULT;
    }

    public static VelocityColorTablePreset getCurrentVelocityPreset() {
        if (!loaded) {
            load();
        }
        return currentVelocityPreset;
    }

    public static void setCurrentVelocityPreset(VelocityColorTablePreset preset) {
        currentVelocityPreset = preset;
        RadarConfigurator.LOGGER.info("Velocity color table changed to: {}", preset.getDisplayName());
        save();
    }

    public static boolean isCustomVelocityColorsEnabled() {
        if (!loaded) {
            load();
        }
        return currentVelocityPreset != VelocityColorTablePreset.PMWEATHER_DEFAULT;
    }

    public static RadarProduct getCurrentProduct() {
        if (!loaded) {
            load();
        }
        return currentProduct;
    }

    public static void setCurrentProduct(RadarProduct product) {
        currentProduct = product;
        RadarConfigurator.LOGGER.info("Radar product changed to: {}", product.getDisplayName());
        save();
    }

    /**
     * Apply a radar product synced from the server (in-memory only, no file save).
     */
    public static void applySyncedProduct(RadarProduct product) {
        // Loading first stops a later lazy load from replacing the synced product with the value
        // stored in the file.
        if (!loaded) {
            load();
        }
        currentProduct = product;
        // Nothing is saved, so the file keeps the locally chosen product.
        RadarConfigurator.LOGGER.info("Radar product synced from server: {}", product.getDisplayName());
    }

    public static Path getConfigDir() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve(CONFIG_FOLDER);
        // A creation failure is only logged and the path is still returned, so the later read or
        // write fails and is logged in turn.
        if (!Files.exists(configDir)) {
            try {
                Files.createDirectories(configDir);
            } catch (IOException e) {
                RadarConfigurator.LOGGER.error("Failed to create config directory: {}", e.getMessage());
            }
        }
        return configDir;
    }

    public static void load() {
        // Marked loaded before reading, so a missing or unreadable file is not retried by every
        // getter; calling load directly rereads the file.
        loaded = true;
        Path configPath = getConfigDir().resolve(CONFIG_FILE);

        if (!Files.exists(configPath)) {
            return;
        }

        try (BufferedReader reader = Files.newBufferedReader(configPath)) {
            Properties props = new Properties();
            props.load(reader);

            String presetName = props.getProperty(PRESET_KEY);
            if (presetName != null) {
                try {
                    // valueOf needs the exact constant name, which is what save writes through
                    // name().
                    currentPreset = ColorTablePreset.valueOf(presetName);
                    RadarConfigurator.LOGGER.info("Loaded radar color preset: {}", currentPreset.getDisplayName());
                } catch (IllegalArgumentException e) {
                    RadarConfigurator.LOGGER.warn("Unknown preset '{}', using default", presetName);
                }
            }

            String velocityPresetName = props.getProperty(VELOCITY_PRESET_KEY);
            if (velocityPresetName != null) {
                try {
                    currentVelocityPreset = VelocityColorTablePreset.valueOf(velocityPresetName);
                    RadarConfigurator.LOGGER.info("Loaded velocity color preset: {}", currentVelocityPreset.getDisplayName());
                } catch (IllegalArgumentException e) {
                    RadarConfigurator.LOGGER.warn("Unknown velocity preset '{}', using default", velocityPresetName);
                }
            }

            String productName = props.getProperty(PRODUCT_KEY);
            if (productName != null) {
                try {
                    currentProduct = RadarProduct.valueOf(productName);
                    RadarConfigurator.LOGGER.info("Loaded radar product: {}", currentProduct.getDisplayName());
                } catch (IllegalArgumentException e) {
                    RadarConfigurator.LOGGER.warn("Unknown radar product '{}', using default", productName);
                }
            }
        } catch (IOException e) {
            RadarConfigurator.LOGGER.warn("Failed to load radar color config: {}", e.getMessage());
        }
    }

    private static void save() {
        Path configPath = getConfigDir().resolve(CONFIG_FILE);

        // Opening the writer with default options truncates the existing file, so each save
        // replaces its whole contents.
        try (BufferedWriter writer = Files.newBufferedWriter(configPath)) {
            Properties props = new Properties();
            props.setProperty(PRESET_KEY, currentPreset.name());
            props.setProperty(VELOCITY_PRESET_KEY, currentVelocityPreset.name());
            props.setProperty(PRODUCT_KEY, currentProduct.name());
            // Properties.store writes the given comment and a date comment line before the
            // key-value pairs.
            props.store(writer, "PMWU Radar Extras - Color Preferences");
            RadarConfigurator.LOGGER.debug("Saved radar color presets: {}, {}", currentPreset.name(), currentVelocityPreset.name());
        } catch (IOException e) {
            RadarConfigurator.LOGGER.warn("Failed to save radar color config: {}", e.getMessage());
        }
    }
}
