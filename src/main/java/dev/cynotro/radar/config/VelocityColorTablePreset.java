/*
 * Lists the velocity color table presets, each with a display label, and steps to the next in
 * declaration order.
 */
package dev.cynotro.radar.config;

public enum VelocityColorTablePreset {
    ALPHA("Alpha"),
    MACDONALD_EMMERSON("Morgan Hale"),
    PMWEATHER_DEFAULT("PMWeather Default"),
    SAM_BV("UserKestrel"),
    SR_RADAR_LOOPS("StormViewer");

    private final String displayName;

    VelocityColorTablePreset(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public VelocityColorTablePreset next() {
        VelocityColorTablePreset[] values = values();
        // Wraps from the last constant back to the first; with five constants, ordinal 4 gives (4
        // + 1) % 5 = 0.
        return values[(ordinal() + 1) % values.length];
    }
}
