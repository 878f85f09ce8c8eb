package dev.cynotro.radar.config;

import java.awt.Color;

/**
 * Colour tables for the radar products. Each table is a list of (value, colour) steps in
 * ascending order, and colours are interpolated linearly between neighbouring steps.
 */
public final class RadarColorTables {

    private record Step(float value, Color color) {
    }

    private static Step s(float value, int r, int g, int b) {
        return new Step(value, new Color(r, g, b));
    }

    // ========== Reflectivity (dBZ) ==========

    /** Plain NWS-style table. */
    private static final Step[] REFL_DEFAULT = {
        s(5, 4, 233, 231), s(10, 1, 159, 244), s(15, 3, 0, 244), s(20, 2, 253, 2),
        s(25, 1, 197, 1), s(30, 0, 142, 0), s(35, 253, 248, 2), s(40, 229, 188, 0),
        s(45, 253, 149, 0), s(50, 253, 0, 0), s(55, 212, 0, 0), s(60, 188, 0, 0),
        s(65, 248, 0, 253), s(70, 152, 84, 198), s(75, 253, 253, 253)
    };

    private static final Step[] REFL_BEN_MITCHELL = {
        s(8, 70, 70, 90), s(15, 90, 160, 200), s(20, 60, 200, 120), s(30, 20, 130, 40),
        s(38, 240, 230, 60), s(45, 240, 140, 30), s(50, 200, 30, 30), s(58, 140, 0, 20),
        s(65, 255, 120, 220), s(72, 180, 90, 255), s(80, 255, 255, 255)
    };

    private static final Step[] REFL_COD = {
        s(5, 40, 50, 70), s(12, 90, 120, 160), s(20, 30, 210, 170), s(28, 20, 170, 30),
        s(35, 10, 100, 10), s(40, 255, 255, 0), s(46, 255, 170, 0), s(52, 255, 40, 0),
        s(60, 160, 0, 0), s(65, 255, 0, 255), s(70, 140, 0, 200), s(75, 220, 220, 255)
    };

    private static final Step[] REFL_RADAR_OMEGA = {
        s(5, 50, 40, 110), s(15, 30, 110, 210), s(22, 0, 220, 200), s(28, 0, 200, 60),
        s(33, 180, 230, 0), s(40, 255, 210, 0), s(47, 255, 110, 0), s(53, 230, 0, 60),
        s(60, 150, 0, 90), s(66, 255, 80, 255), s(72, 255, 200, 255), s(80, 255, 255, 255)
    };

    private static final Step[] REFL_RADAR_SCOPE = {
        s(10, 110, 130, 160), s(18, 60, 180, 240), s(22, 0, 240, 0), s(32, 0, 150, 0),
        s(38, 255, 255, 0), s(45, 255, 150, 0), s(52, 200, 0, 40), s(58, 120, 0, 0),
        s(62, 255, 0, 160), s(68, 160, 0, 255), s(75, 255, 255, 255)
    };

    // ========== Velocity (negative inbound, positive outbound) ==========

    private static final Step[] VEL_ALPHA = {
        s(-100, 0, 240, 255), s(-70, 0, 255, 90), s(-40, 0, 170, 40), s(-10, 30, 70, 40),
        s(0, 60, 60, 60), s(10, 70, 30, 30), s(40, 180, 20, 20), s(70, 255, 120, 0),
        s(100, 255, 240, 150)
    };

    private static final Step[] VEL_MACDONALD_EMMERSON = {
        s(-100, 120, 0, 180), s(-80, 20, 20, 160), s(-50, 0, 200, 220), s(-25, 0, 180, 60),
        s(-5, 20, 60, 30), s(0, 30, 30, 30), s(5, 60, 20, 20), s(25, 170, 40, 40),
        s(50, 255, 120, 80), s(80, 255, 255, 100), s(100, 255, 255, 255)
    };

    private static final Step[] VEL_SAM_BV = {
        s(-100, 255, 255, 255), s(-75, 80, 255, 200), s(-50, 20, 200, 80), s(-20, 10, 110, 30),
        s(0, 90, 90, 90), s(20, 120, 20, 30), s(50, 230, 30, 60), s(75, 255, 140, 180),
        s(100, 255, 255, 255)
    };

    private static final Step[] VEL_SR_RADAR_LOOPS = {
        s(-100, 0, 40, 120), s(-65, 0, 120, 255), s(-40, 0, 230, 80), s(-15, 0, 110, 20),
        s(0, 20, 20, 20), s(15, 110, 10, 10), s(40, 250, 30, 0), s(65, 255, 200, 0),
        s(100, 255, 255, 200)
    };

    // ========== Echo tops (kft) ==========

    private static final Step[] ECHO_TOPS = {
        s(0, 0, 0, 0), s(5, 40, 40, 110), s(10, 0, 90, 200), s(15, 0, 170, 255),
        s(20, 0, 200, 120), s(25, 0, 160, 0), s(30, 130, 210, 0), s(35, 255, 255, 0),
        s(40, 255, 180, 0), s(45, 255, 100, 0), s(50, 230, 0, 0), s(55, 160, 0, 40),
        s(60, 255, 0, 255), s(65, 255, 200, 255), s(70, 255, 255, 255)
    };

    // ========== Correlation coefficient ==========

    private static final Step[] CC = {
        s(0.20f, 20, 0, 60), s(0.45f, 80, 40, 160), s(0.60f, 40, 60, 200), s(0.70f, 0, 140, 220),
        s(0.80f, 0, 200, 80), s(0.85f, 150, 220, 0), s(0.90f, 255, 230, 0), s(0.93f, 255, 150, 0),
        s(0.95f, 230, 30, 30), s(0.97f, 170, 0, 40), s(1.00f, 255, 100, 200), s(1.05f, 255, 220, 240)
    };

    private RadarColorTables() {
    }

    /**
     * Below the preset's first step the result is startColor itself. A null preset uses the
     * default table.
     */
    public static Color getReflectivity(ColorTablePreset preset, float dbz, Color startColor) {
        Step[] steps = preset == null ? REFL_DEFAULT : switch (preset) {
            case BEN_MITCHELL -> REFL_BEN_MITCHELL;
            case COD -> REFL_COD;
            case PMWEATHER_DEFAULT -> REFL_DEFAULT;
            case RADAR_OMEGA -> REFL_RADAR_OMEGA;
            case RADAR_SCOPE -> REFL_RADAR_SCOPE;
        };
        return interpolate(steps, dbz, startColor);
    }

    /**
     * Values beyond either end clamp to the end colours. PMWeather's own table and a null preset
     * give null, which callers take as "keep PMWeather's colour".
     */
    public static Color getVelocity(VelocityColorTablePreset preset, float velocity) {
        Step[] steps = preset == null ? null : switch (preset) {
            case ALPHA -> VEL_ALPHA;
            case MACDONALD_EMMERSON -> VEL_MACDONALD_EMMERSON;
            case PMWEATHER_DEFAULT -> null;
            case SAM_BV -> VEL_SAM_BV;
            case SR_RADAR_LOOPS -> VEL_SR_RADAR_LOOPS;
        };
        return steps == null ? null : interpolate(steps, velocity, steps[0].color());
    }

    /** Heights of 0 kft or less (and NaN) give black. */
    public static Color getEchoTopsColor(float kft) {
        if (!(kft > 0)) {
            return Color.BLACK;
        }
        return interpolate(ECHO_TOPS, kft, Color.BLACK);
    }

    /** Values below 0.2 clamp to the first colour and above 1.05 to the last. */
    public static Color getCCColor(float cc) {
        return interpolate(CC, cc, CC[0].color());
    }

    /** Interpolates r, g, b and alpha; t is clamped to [0, 1]. */
    public static Color lerp(float t, Color a, Color b) {
        float k = Math.clamp(t, 0.0f, 1.0f);
        return new Color(
            Math.round(a.getRed() + (b.getRed() - a.getRed()) * k),
            Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * k),
            Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * k),
            Math.round(a.getAlpha() + (b.getAlpha() - a.getAlpha()) * k));
    }

    /**
     * Returns below for values under the first step (and for NaN), and the last colour for values
     * past the last step.
     */
    private static Color interpolate(Step[] steps, float value, Color below) {
        if (!(value >= steps[0].value())) {
            return below;
        }
        for (int i = 1; i < steps.length; i++) {
            Step hi = steps[i];
            if (value <= hi.value()) {
                Step lo = steps[i - 1];
                return lerp((value - lo.value()) / (hi.value() - lo.value()), lo.color(), hi.color());
            }
        }
        return steps[steps.length - 1].color();
    }
}
