// Stand-in for PMWeather (not served by any reachable registry): written from the mod's calls.
package dev.protomanly.pmweather.weather;

import org.joml.Vector2f;

public class Clouds {
    /** A plain, never-zero cloud cover between 0.2 and 0.5 that drifts with place and time. */
    public static float getCloudDensity(WeatherHandler handler, Vector2f pos, float time) {
        return 0.35f + 0.15f * (float) Math.sin(pos.x / 200.0f + time / 1000.0f);
    }
}
