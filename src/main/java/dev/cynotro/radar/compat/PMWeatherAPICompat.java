/*
 * Registers two extra radar modes with PMWeatherAPI when that mod is loaded, and turns each radar
 * pixel into a packed RGB color drawn from the nearest cached storm. init runs once; when the mod
 * is present, registerRadarModes hands PMWeatherAPI lambdas that call computeEchoTopsColor or
 * computeCCColor. Both color paths read the pixel's reflectivity, refresh StormDataCache with the
 * current game tick, find a storm through a position accessor located by reflection, and return
 * black on missing data or any exception. The public Rgb methods expose the same computation to
 * callers that hold the pixel only as an Object.
 */
package dev.cynotro.radar.compat;

import dev.cynotro.radar.RadarConfigurator;
import dev.cynotro.radar.config.RadarColorTables;
import dev.cynotro.radar.product.CCProduct;
import dev.cynotro.radar.product.EchoTopsProduct;
import dev.cynotro.radar.product.StormDataCache;

import java.awt.Color;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.nullved.pmweatherapi.client.render.PixelRenderData;
import net.nullved.pmweatherapi.radar.RadarMode;

/**
 * Compatibility layer for PMWeatherAPI.
 * Registers custom radar modes only when PMWeatherAPI is present.
 */
public class PMWeatherAPICompat {

    /**
     * Stays false until init runs, so isPMWeatherAPIPresent reports false for any call made before
     * init.
     */
    private static boolean pmweatherApiPresent = false;
    private static boolean initialized = false;

    /**
     * Checks if PMWeatherAPI is loaded.
     * If present, registers Echo Tops and CC radar modes.
     */
    public static void init() {
        // The flag is set before detection, so repeat calls do nothing and a failed registration
        // is never retried.
        if (initialized) return;
        initialized = true;

        pmweatherApiPresent = ModList.get().isLoaded("pmweatherapi");
        if (pmweatherApiPresent) {
            RadarConfigurator.LOGGER.info("PMWeatherAPI detected! Registering Echo Tops and CC radar modes.");
            registerRadarModes();
        } else {
            RadarConfigurator.LOGGER.info("PMWeatherAPI not detected. Using ColorTablesMixin for color replacement.");
        }
    }

    public static boolean isPMWeatherAPIPresent() {
        return pmweatherApiPresent;
    }

    private static void registerRadarModes() {
        // Both registrations share one try, so if the first create throws, the second mode is
        // never registered and only the exception message is logged.
        try {
            // Register Echo Tops as a custom radar mode
            RadarMode.create(
                ResourceLocation.fromNamespaceAndPath("pmwure", "echo_tops"),
                pixelData -> colorToRgb(computeEchoTopsColor(pixelData)),
                0x00C8FF
            );
            RadarConfigurator.LOGGER.info("Registered radar mode: Echo Tops");

            // Register Correlation Coefficient as a custom radar mode
            RadarMode.create(
                ResourceLocation.fromNamespaceAndPath("pmwure", "correlation_coefficient"),
                pixelData -> colorToRgb(computeCCColor(pixelData)),
                0xFFB4D7
            );
            RadarConfigurator.LOGGER.info("Registered radar mode: Correlation Coefficient");

        } catch (Exception e) {
            RadarConfigurator.LOGGER.error("Failed to register custom radar modes: {}", e.getMessage());
        }
    }

    private static int colorToRgb(Color color) {
        // Packs the 8-bit channels into 0xRRGGBB and drops alpha; for example red 255, green 128,
        // blue 0 gives 0xFF8000.
        return (color.getRed() << 16) | (color.getGreen() << 8) | color.getBlue();
    }

    /**
     * Computes the Echo Tops color as packed RGB.
     * Accepts PMWeatherAPI's PixelRenderData.
     */
    public static int computeEchoTopsColorRgb(Object pixelData) {
        return colorToRgb(computeEchoTopsColor(pixelData));
    }

    /**
     * Computes the CC color as packed RGB.
     * Accepts PMWeatherAPI's PixelRenderData.
     */
    public static int computeCCColorRgb(Object pixelData) {
        return colorToRgb(computeCCColor(pixelData));
    }

    private static Color computeEchoTopsColor(Object pixelData) {
        try {
            // A pixel object of any other type throws ClassCastException here, which the catch
            // below turns into black.
            PixelRenderData prd = (PixelRenderData) pixelData;
            float rdbz = prd.rdbz();
            // Zero or negative reflectivity means no echo, so the pixel is black without touching
            // the storm cache.
            if (rdbz <= 0) return Color.BLACK;

            StormDataCache cache = StormDataCache.getInstance();
            // With no client level loaded the tick falls back to 0.
            long tick = Minecraft.getInstance().level != null
                    ? Minecraft.getInstance().level.getGameTime() : 0;
            // The cache is refreshed with the current tick before any storm lookup below reads it.
            cache.refresh(tick);

            Vec3 worldPos = getWorldPos(prd);
            // Without a pixel position the first storm in the cache's list stands in for every
            // pixel; an empty list yields null and thus black.
            StormDataCache.StormSnapshot storm = worldPos != null
                    ? cache.findNearestStorm(worldPos)
                    : (cache.getStorms().isEmpty() ? null : cache.getStorms().get(0));
            if (storm == null) return Color.BLACK;

            // Echo top height comes from the storm's type, stage, energy and wind speed combined
            // with this pixel's reflectivity.
            float kft = EchoTopsProduct.calculateKFTMasked(
                storm.stormTypeId, storm.stage, storm.energy, storm.windspeed, rdbz);

            Color color = RadarColorTables.getEchoTopsColor(kft);
            // A null entry from the color table is mapped to black rather than passed back to the
            // caller.
            return color != null ? color : Color.BLACK;
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    private static Color computeCCColor(Object pixelData) {
        try {
            PixelRenderData prd = (PixelRenderData) pixelData;
            float rdbz = prd.rdbz();
            if (rdbz <= 0) return Color.BLACK;

            StormDataCache cache = StormDataCache.getInstance();
            long tick = Minecraft.getInstance().level != null
                    ? Minecraft.getInstance().level.getGameTime() : 0;
            cache.refresh(tick);

            Vec3 worldPos = getWorldPos(prd);
            StormDataCache.StormSnapshot storm = worldPos != null
                    ? cache.findNearestStorm(worldPos)
                    : (cache.getStorms().isEmpty() ? null : cache.getStorms().get(0));
            if (storm == null) return Color.BLACK;

            // Hail is sampled only for supercells with a known position; otherwise 0 is passed to
            // the hail calculation.
            float hailIntensity = 0;
            if (storm.isSupercell() && worldPos != null) {
                hailIntensity = cache.getHailAt(storm, worldPos);
            }
            float hailCC = storm.isSupercell()
                    ? CCProduct.calculateHailCC(storm.stage, storm.energy, hailIntensity)
                    : 1.0f;
            float debrisCC = 1.0f;
            // Debris lowers the value only for non-squall storms at stage 3 or later; every other
            // case keeps 1.0.
            if (storm.stormTypeId != EchoTopsProduct.TYPE_SQUALL && storm.stage >= 3) {
                debrisCC = CCProduct.calculateDebrisCC(storm.debrisCount);
            }
            // The lower of the two values wins; for example hailCC 0.85 and debrisCC 1.0 gives
            // 0.85, while 1.0 from both leaves the value unreduced.
            return RadarColorTables.getCCColor(Math.min(hailCC, debrisCC));
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    // Tries a list of plausible accessor names via reflection. Resolved once on first call.
    private static Method cachedWorldPosMethod = null;
    /**
     * Set together with cachedWorldPosMethod so the reflective search runs at most once.
     */
    private static boolean worldPosMethodResolved = false;

    private static Vec3 getWorldPos(Object pixelData) {
        if (!worldPosMethodResolved) {
            // Set before the search, so even when no name matches the lookup is not repeated; the
            // method found on the first pixel's class is reused for all later pixels.
            worldPosMethodResolved = true;
            for (String name : new String[]{"worldPos", "pos", "position", "getWorldPos"}) {
                try {
                    // getMethod finds only public methods taking no arguments; the first matching
                    // name in the list is kept.
                    cachedWorldPosMethod = pixelData.getClass().getMethod(name);
                    break;
                } catch (NoSuchMethodException ignored) { }
            }
        }
        if (cachedWorldPosMethod == null) return null;
        try {
            Object result = cachedWorldPosMethod.invoke(pixelData);
            // A result that is not a Vec3, including null, is treated as no position.
            return result instanceof Vec3 v ? v : null;
        } catch (Exception e) {
            RadarConfigurator.LOGGER.debug("PMWeatherAPICompat: worldPos invoke failed: {}", e.toString());
            return null;
        }
    }
}
