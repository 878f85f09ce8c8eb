// Stand-in for PMWeather (not served by any reachable registry): written from the mod's calls.
package dev.protomanly.pmweather.util;

import java.awt.Color;

/** The radar's own colours: a plain green-yellow-red reflectivity scale, green/red velocity, grey IR. */
public class ColorTables {
    public static Color getReflectivity(float val, Color startColor) {
        if (val < 5.0f) return startColor;
        float t = Math.min((val - 5.0f) / 65.0f, 1.0f);
        return t < 0.5f ? mix(new Color(0, 200, 0), Color.YELLOW, t * 2) : mix(Color.YELLOW, Color.RED, (t - 0.5f) * 2);
    }

    public static Color getVelocity(float val) {
        int shade = (int) (60 + 195 * Math.min(Math.abs(val) / 60.0f, 1.0f));
        return val < 0 ? new Color(0, shade, 0) : new Color(shade, 0, 0);
    }

    public static Color getIR(float val) {
        int grey = (int) (255 * Math.clamp(val / 400.0f, 0.0f, 1.0f));
        return new Color(grey, grey, grey);
    }

    private static Color mix(Color a, Color b, float t) {
        return new Color((int) (a.getRed() + (b.getRed() - a.getRed()) * t), (int) (a.getGreen() + (b.getGreen() - a.getGreen()) * t), (int) (a.getBlue() + (b.getBlue() - a.getBlue()) * t));
    }
}
