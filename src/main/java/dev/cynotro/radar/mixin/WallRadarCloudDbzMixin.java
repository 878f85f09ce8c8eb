package dev.cynotro.radar.mixin;

import dev.cynotro.radar.wallradar.client.WallRadarRenderer;
import dev.protomanly.pmweather.weather.WeatherHandler;

import org.joml.Vector2f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Kills the baseline cloud DBZ return on the wall radar.
 * Redirects the getCloudDensity() call in WallRadarRenderer.renderInternal
 * so clouds never contribute to the rendered reflectivity.
 */
@Mixin(value = WallRadarRenderer.class, remap = false)
public class WallRadarCloudDbzMixin {

    /**
     * require = 1 makes mixin application fail if this call is absent. ordinal 0 redirects only
     * the first call in renderInternal.
     */
    @Redirect(
        method = "renderInternal",
        at = @At(
            value = "INVOKE",
            target = "Ldev/protomanly/pmweather/weather/Clouds;getCloudDensity(Ldev/protomanly/pmweather/weather/WeatherHandler;Lorg/joml/Vector2f;F)F",
            ordinal = 0
        ),
        require = 1
    )
    private float pmwure$killCloudDbz(WeatherHandler handler, Vector2f pos, float time) {
        // The arguments are ignored, and cloud density is always 0.
        return 0f;
    }
}
