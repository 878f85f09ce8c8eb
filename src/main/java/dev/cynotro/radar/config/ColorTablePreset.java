/*
 * Lists the reflectivity color table presets, each with a display label, and cycles through them
 * in declaration order.
 */
package dev.cynotro.radar.config;

public enum ColorTablePreset {
    BEN_MITCHELL("Jordan Reyes"),
    COD("CoD"),
    PMWEATHER_DEFAULT("PMWeather Default"),
    RADAR_OMEGA("Radar Omega"),
    RADAR_SCOPE("RadarScope");

    private final String displayName;

    ColorTablePreset(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ColorTablePreset next() {
        ColorTablePreset[] values = values();
        // Wraps from the last constant to the first; with five constants, ordinal 4 gives (4 + 1)
        // % 5 = 0.
        return values[(ordinal() + 1) % values.length];
    }
}
