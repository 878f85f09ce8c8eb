package dev.cynotro.radar.mixin;

import dev.cynotro.radar.RadarConfigurator;
import dev.cynotro.radar.config.ColorTablePreset;
import dev.cynotro.radar.config.RadarColorConfig;
import dev.cynotro.radar.config.RadarColorTables;
import dev.cynotro.radar.product.CCProduct;
import dev.cynotro.radar.product.EchoTopsProduct;
import dev.cynotro.radar.product.PixelContext;
import dev.cynotro.radar.product.RadarProduct;
import dev.cynotro.radar.product.StormDataCache;

import java.awt.Color;

import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to intercept PMWeather's ColorTables rendering.
 * Handles: IR tab, Reflectivity tab, Velocity tab.
 *
 * NOTE: remap = false because the target class (ColorTables) is from PMWeather.
 *
 * @see RadarModeMixin for PMWeatherAPI radar mode interception
 */
@Mixin(targets = "dev.protomanly.pmweather.util.ColorTables", remap = false)
public class ColorTablesMixin {

    /**
     * Each flag limits its log line to the first call after class load, so the per-pixel hooks
     * don't flood the log.
     */
    private static boolean loggedReflectivity = false;
    private static boolean loggedVelocity = false;
    private static boolean loggedIR = false;

    // ========== IR (Supercell Detection) ==========
    @Inject(method = "getIR(F)Ljava/awt/Color;",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void pmwuradar_customIR(float val, CallbackInfoReturnable<Color> cir) {
        // With the bypass flag set, the original IR colour is kept whatever product is selected.
        if (PixelContext.bypassProductOverride) return;

        RadarProduct product = RadarColorConfig.getCurrentProduct();

        // NONE means let PMWeather render IR as normal
        if (product == RadarProduct.NONE) {
            return;
        }

        if (!loggedIR) {
            RadarConfigurator.LOGGER.info("ColorTablesMixin (IR): Intercepting for product: {}, worldPos available: {}",
                product.getDisplayName(), PixelContext.worldPos != null);
            loggedIR = true;
        }

        // Handle Echo Tops and CC products here since they come through IR channel
        if (product == RadarProduct.ECHO_TOPS) {
            cir.setReturnValue(renderEchoTops(val));
            return;
        }

        if (product == RadarProduct.CORRELATION_COEFFICIENT) {
            cir.setReturnValue(renderCC(val));
            return;
        }

        // Other products — let PMWeather render IR as normal
    }

    /**
     * Render Echo Tops product using PMWeather's IR signal strength + storm physics.
     * Uses IR value to modulate echo top height — stronger signal = taller tops.
     */
    private static Color renderEchoTops(float irVal) {
        // Signal below 100 shows no echo top. This also keeps signalNorm non-negative.
        if (irVal < 100.0f) return Color.BLACK;

        StormDataCache cache = StormDataCache.getInstance();
        Vec3 worldPos = PixelContext.worldPos;

        // Without a captured world position, the first cached storm is used. An empty cache leaves
        // storm null and the pixel black.
        StormDataCache.StormSnapshot storm = null;
        if (worldPos != null) {
            storm = cache.findNearestStorm(worldPos);
        } else if (!cache.getStorms().isEmpty()) {
            storm = cache.getStorms().get(0);
        }

        if (storm == null) return Color.BLACK;

        // Calculate base echo top KFT from storm physics
        float baseKFT = EchoTopsProduct.calculateKFT(storm.stormTypeId, storm.stage, storm.energy, storm.windspeed);

        // Modulate by normalized IR signal strength
        // Map IR range [100..400] to multiplier [0.4 .. 1.0]
        // Weak IR = lower tops, strong IR = full height
        float signalNorm = Math.min((irVal - 100.0f) / 300.0f, 1.0f);
        // For example, irVal 250 gives signalNorm 0.5 and a multiplier of 0.7, so a 50 kft base
        // becomes 35 kft. Any irVal of 400 or more keeps the full base.
        float kft = baseKFT * (0.4f + 0.6f * signalNorm);

        Color color = RadarColorTables.getEchoTopsColor(kft);
        // A null from the colour table renders as black.
        return color != null ? color : Color.BLACK;
    }

    /**
     * Render CC product from the IR value (converted to reflectivity) and the storm's
     * rain, hail and debris contributions. The lowest CC of these wins.
     */
    private static Color renderCC(float irVal) {
        // IR below 1 is treated as no return at all.
        if (irVal < 1.0f) return Color.BLACK;

        // Convert IR value back to reflectivity (piecewise)
        float rdbz;
        // The three pieces meet at 100 → 10 dBZ and 200 → 50 dBZ, so the inverse is continuous.
        // For example, 300 gives (300 + 175) / 7.5 ≈ 63.3 dBZ.
        if (irVal <= 100.0f) {
            rdbz = irVal / 10.0f;
        } else if (irVal <= 200.0f) {
            rdbz = (irVal - 100.0f) / 2.5f + 10.0f;
        } else {
            rdbz = (irVal + 175.0f) / 7.5f;
        }

        StormDataCache cache = StormDataCache.getInstance();
        Vec3 worldPos = PixelContext.worldPos;

        // Inside a debris ball of any mature supercell: combine hail and debris CC
        if (worldPos != null) {
            // The first qualifying storm whose debris ball covers this position decides the
            // colour, and later storms are not checked. Rain CC plays no part on this path.
            for (StormDataCache.StormSnapshot s : cache.getStorms()) {
                if (s.isSupercell() && s.stage >= 2 && s.debrisCount > 0.0f) {
                    float debrisBallIntensity = cache.calcDebrisBall(worldPos, s);
                    if (debrisBallIntensity > 0.0f) {
                        float hailIntensity = cache.getHailAt(s, worldPos);
                        // For example, rdbz 50 gives (50 - 40) / 20 = 0.5. This ramps from 40 to
                        // 60 dBZ, lower than the 60–75 ramp used outside the ball.
                        float hailFromRefl = s.stage >= 2 ? Math.clamp((rdbz - 40.0f) / 20.0f, 0.0f, 1.0f) : 0.0f;
                        float hailCC = CCProduct.calculateHailCC(s.stage, s.energy,
                                Math.max(hailIntensity, hailFromRefl));
                        // Scaling by 1250 puts ball intensity on the same input as
                        // storm.debrisCount, which is passed unscaled in the no-position branch
                        // below.
                        float debrisCC = CCProduct.calculateDebrisCC(1250.0f * debrisBallIntensity);
                        return RadarColorTables.getCCColor(Math.min(hailCC, debrisCC));
                    }
                }
            }
        }

        // Weak echoes outside a debris ball get a fixed CC of 1.05. This check runs before the
        // storm lookup, so they still render when no storm is cached.
        if (rdbz < 10.0f) {
            return RadarColorTables.getCCColor(1.05f);
        }

        StormDataCache.StormSnapshot storm;
        if (worldPos != null) {
            storm = cache.findNearestStorm(worldPos);
        } else {
            storm = cache.getStorms().isEmpty() ? null : cache.getStorms().get(0);
        }

        if (storm == null) return Color.BLACK;

        // Rain: CC slightly drops with higher reflectivity
        float rainCC = 1.0f - Math.clamp((rdbz - 15.0f) / 50.0f, 0.0f, 1.0f) * 0.06f;

        float hailIntensity = 0.0f;
        // Hail only counts for supercells at stage 2 or later with 60 dBZ or more. Otherwise
        // intensity 0 is passed on. For example, rdbz 67.5 gives hailFromRefl 0.5.
        if (storm.isSupercell() && storm.stage >= 2 && rdbz >= 60.0f) {
            float hailFromField = 0.0f;
            if (worldPos != null) {
                hailFromField = cache.getHailAt(storm, worldPos);
            }
            float hailFromRefl = Math.clamp((rdbz - 60.0f) / 15.0f, 0.0f, 1.0f);
            hailIntensity = Math.max(hailFromField, hailFromRefl);
        }
        // For non-supercells this is 1.0, so hail can never be the lowest value.
        float hailCC = storm.isSupercell() ? CCProduct.calculateHailCC(storm.stage, storm.energy, hailIntensity) : 1.0f;

        float debrisCC = 1.0f;
        if (storm.isSupercell() && storm.stage >= 2 && storm.debrisCount > 0.0f) {
            if (worldPos != null) {
                float debrisBallIntensity = cache.calcDebrisBall(worldPos, storm);
                if (debrisBallIntensity > 0.0f) {
                    debrisCC = CCProduct.calculateDebrisCC(1250.0f * debrisBallIntensity);
                }
            } else {
                debrisCC = CCProduct.calculateDebrisCC(storm.debrisCount);
            }
        }

        // The lowest of rain, hail and debris CC decides the colour.
        return RadarColorTables.getCCColor(Math.min(rainCC, Math.min(hailCC, debrisCC)));
    }

    // ========== Reflectivity (Apply Brightness Boost for Debris Balls) ==========
    /**
     * Applies brightness boost to reflectivity values when inside a TDS debris ball.
     * This makes the debris ball visible on the radar at cursor position, simulating
     * the extremely high dBZ returns seen in real tornadic debris signatures.
     *
     * Only activates:
     * - When PixelContext.bypassReflectivityBoost is false
     * - When inside an active TDS with valid cursor position
     *
     * The boost adds up to +50 dBZ to the input value (scaled by debris ball intensity).
     *
     * NOTE: Also applies custom color tables if enabled in config.
     */
    @Inject(method = "getReflectivity(FLjava/awt/Color;)Ljava/awt/Color;",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void pmwuradar_customReflectivity(float val, Color startColor, CallbackInfoReturnable<Color> cir) {
        if (!loggedReflectivity) {
            RadarConfigurator.LOGGER.info("ColorTablesMixin (Reflectivity): Custom color tables enabled: {}", RadarColorConfig.isCustomColorsEnabled());
            loggedReflectivity = true;
        }

        // Boost bypassed — only apply custom colors if enabled
        if (PixelContext.bypassReflectivityBoost) {
            if (RadarColorConfig.isCustomColorsEnabled()) {
                ColorTablePreset preset = RadarColorConfig.getCurrentPreset();
                cir.setReturnValue(RadarColorTables.getReflectivity(preset, val, startColor));
            }
            return;
        }

        // Calculate brightness boost from TDS debris balls
        float boostedVal = val;

        Vec3 worldPos = PixelContext.worldPos;
        if (worldPos != null) {
            StormDataCache cache = StormDataCache.getInstance();

            // Storms are checked in cache order. Only the first positive debris ball adds a boost,
            // even where balls overlap.
            for (StormDataCache.StormSnapshot storm : cache.getStorms()) {
                if (storm.isSupercell() && storm.stage >= 2) {
                    float intensity = cache.calcDebrisBall(worldPos, storm);
                    if (intensity > 0) {
                        // Apply max +50 dBZ boost at debris ball center
                        boostedVal = val + (intensity * 50.0f);
                        break; // Only apply boost once (from first found TDS)
                    }
                }
            }
        }

        // Apply custom colors if enabled
        if (boostedVal != val || RadarColorConfig.isCustomColorsEnabled()) {
            ColorTablePreset preset = RadarColorConfig.isCustomColorsEnabled()
                ? RadarColorConfig.getCurrentPreset()
                : ColorTablePreset.PMWEATHER_DEFAULT;
            cir.setReturnValue(RadarColorTables.getReflectivity(preset, boostedVal, startColor));
        }
    }

    // ========== Velocity (Custom Color Tables) ==========
    @Inject(method = "getVelocity(F)Ljava/awt/Color;",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void pmwuradar_customVelocity(float vel, CallbackInfoReturnable<Color> cir) {
        if (!loggedVelocity) {
            RadarConfigurator.LOGGER.info("ColorTablesMixin (Velocity): Custom velocity color tables enabled: {}",
                RadarColorConfig.isCustomVelocityColorsEnabled());
            loggedVelocity = true;
        }

        if (RadarColorConfig.isCustomVelocityColorsEnabled()) {
            Color customColor = RadarColorTables.getVelocity(RadarColorConfig.getCurrentVelocityPreset(), vel);
            // A null from the table keeps PMWeather's velocity colour.
            if (customColor != null) {
                cir.setReturnValue(customColor);
            }
        }
    }
}
