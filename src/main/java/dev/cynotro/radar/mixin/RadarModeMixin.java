package dev.cynotro.radar.mixin;

import dev.cynotro.radar.RadarConfigurator;
import dev.cynotro.radar.compat.PMWeatherAPICompat;
import dev.cynotro.radar.config.RadarColorConfig;
import dev.cynotro.radar.config.RadarColorTables;
import dev.cynotro.radar.product.RadarProduct;

import java.awt.Color;
import java.lang.reflect.Method;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.nullved.pmweatherapi.client.render.PixelRenderData;
import net.nullved.pmweatherapi.radar.RadarMode;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to intercept PMWeatherAPI color profile rendering.
 *
 * IR tab: Echo Tops and CC products are computed via PMWeatherAPICompat
 * Velocity tab: If custom velocity color tables are enabled, override with RadarColorTables
 * Reflectivity tab: If custom color tables are enabled, override with RadarColorTables
 *
 * NOTE: remap = false because the target class (RadarMode) is from PMWeatherAPI.
 *
 * @see dev.cynotro.radar.compat.PMWeatherAPICompat for product color computation
 */
@Mixin(value = RadarMode.class, remap = false)
public class RadarModeMixin {
    /**
     * The id's path tells the shared hook which radar mode is being drawn.
     */
    @Shadow @Final private ResourceLocation id;

    private static boolean loggedReflectivity = false;
    private static boolean loggedVelocity = false;

    // Cache reflected method for performance (reflection is only needed for custom velocity colors)
    private static Method cachedVelocityMethod = null;
    private static boolean velocityMethodResolved = false;

    @Inject(method = "getColorForPixel", at = @At("HEAD"), cancellable = true, require = 0)
    private void pmwuradar_customRadarMode(PixelRenderData pixelRenderData, CallbackInfoReturnable<Color> cir) {
        // Get the radar mode ID
        String modePath = this.id.getPath();

        // Handle IR mode — Echo Tops and CC product override
        if (modePath.equals("ir")) {
            // On the IR mode, only Echo Tops and CC replace the colour. Every other product keeps
            // the PMWeatherAPI colour.
            RadarProduct product = RadarColorConfig.getCurrentProduct();
            if (product == RadarProduct.ECHO_TOPS) {
                cir.setReturnValue(new Color(PMWeatherAPICompat.computeEchoTopsColorRgb(pixelRenderData)));
                return;
            }
            if (product == RadarProduct.CORRELATION_COEFFICIENT) {
                cir.setReturnValue(new Color(PMWeatherAPICompat.computeCCColorRgb(pixelRenderData)));
                return;
            }
            return;
        }

        if (modePath.equals("reflectivity")) {
            if (!loggedReflectivity) {
                RadarConfigurator.LOGGER.info("RadarModeMixin (Reflectivity): Custom color tables enabled: {}",
                    RadarColorConfig.isCustomColorsEnabled());
                loggedReflectivity = true;
            }

            // The start colour is black, so values below the first threshold render invisible.
            if (RadarColorConfig.isCustomColorsEnabled()) {
                // Use custom reflectivity color tables with interpolation
                // Start with black so values below threshold render invisible
                Color customColor = RadarColorTables.getReflectivity(
                    RadarColorConfig.getCurrentPreset(),
                    pixelRenderData.rdbz(),
                    Color.BLACK
                );

                cir.setReturnValue(customColor);
            }
            return;
        }

        if (modePath.equals("velocity")) {
            if (!loggedVelocity) {
                RadarConfigurator.LOGGER.info("RadarModeMixin (Velocity): Custom velocity color tables enabled: {}",
                    RadarColorConfig.isCustomVelocityColorsEnabled());
                loggedVelocity = true;
            }

            if (RadarColorConfig.isCustomVelocityColorsEnabled()) {
                // Use custom velocity color tables, faded towards black by a dBZ-based factor
                // Velocity is read from pixelRenderData via reflection
                try {
                    float vel = getVelocityFromPixelData(pixelRenderData);
                    float rdbz = pixelRenderData.rdbz();

                    // Fade factor: the larger of reflectivity and a scaled velocity magnitude
                    float scdBZ = ((Math.abs(vel) / 1.75f) - 18.0f) / 0.65f;
                    float vFolded = Math.max(rdbz, scdBZ) / 12.0f;

                    // The velocity is divided by the same 1.75 before lookup as in the fade factor
                    // above.
                    Color velocityColor = RadarColorTables.getVelocity(
                        RadarColorConfig.getCurrentVelocityPreset(),
                        vel / 1.75f
                    );

                    if (velocityColor != null) {
                        // Ensure vFolded is clamped between 0.0 and 1.0
                        float alpha = Mth.clamp(vFolded, 0.0f, 1.0f);

                        // Apply the linear interpolation
                        // (1 - alpha) * Black + alpha * velocityColor
                        // This automatically scales the RGB values by the alpha factor.
                        cir.setReturnValue(RadarColorTables.lerp(alpha, Color.BLACK, velocityColor));
                    }
                } catch (Exception e) {
                    // Velocity not available
                }
            }
            return;
        }
    }

    /**
     * Helper to extract velocity from PixelRenderData using reflection.
     * Tries "velocity()" method first, then "vel()" method as fallback. Cached for performance.
     */
    private float getVelocityFromPixelData(PixelRenderData pixelRenderData) {
        // The accessor is resolved once from the first pixel's class and shared by all RadarMode
        // instances. The flag is set before the lookup, so a failed lookup is never retried.
        if (!velocityMethodResolved) {
            velocityMethodResolved = true;
            try {
                // Try method "velocity()" first (for records/interface implementations)
                cachedVelocityMethod = pixelRenderData.getClass().getMethod("velocity");
            } catch (NoSuchMethodException e) {
                try {
                    // Fall back to method "vel()"
                    cachedVelocityMethod = pixelRenderData.getClass().getMethod("vel");
                } catch (Exception e2) {
                    // No velocity accessor found
                    cachedVelocityMethod = null;
                }
            }
        }

        // Without an accessor, velocity can't be read: the caller keeps the mode's own colour.
        if (cachedVelocityMethod == null) throw new IllegalStateException("No velocity accessor");

        try {
            // A return value that is not a Float throws, and so does a failed call.
            return (Float) cachedVelocityMethod.invoke(pixelRenderData);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
