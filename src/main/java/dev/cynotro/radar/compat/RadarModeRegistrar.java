package dev.cynotro.radar.compat;

import dev.cynotro.radar.RadarConfigurator;
import dev.cynotro.radar.config.ColorTablePreset;
import dev.cynotro.radar.config.RadarColorConfig;
import dev.cynotro.radar.config.RadarColorTables;
import dev.protomanly.pmweather.block.entity.RadarBlockEntity;

import java.awt.Color;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.nullved.pmweatherapi.client.render.PixelRenderData;
import net.nullved.pmweatherapi.radar.RadarMode;

/**
 * Registers PMWeatherAPI RadarMode with custom color implementation.
 * 
 * The colors are sourced from our ColorTables preset system.
 */
public class RadarModeRegistrar {
    
    /**
     * Null until registerModes() has run.
     */
    public static RadarMode CUSTOM_COLORS;
    
    /**
     * Register our custom radar modes.
     */
    public static void registerModes() {
        // Register the custom colors mode
        CUSTOM_COLORS = RadarMode.create(
            ResourceLocation.fromNamespaceAndPath("pmwuradar", "custom_colors"),
            RadarModeRegistrar::getColorForPixel,
            Color.RED
        );
        
        RadarConfigurator.LOGGER.info("Registered custom RadarMode: pmwuradar:custom_colors");
    }
    
    /**
     * The custom color function called by the rendering system.
     * Uses our ColorTables preset system to get colors.
     */
    private static Color getColorForPixel(PixelRenderData prd) {
        // Get the current preset from our config
        ColorTablePreset preset = RadarColorConfig.getCurrentPreset();
        
        // Get the surface color under the pixel from the nearest biome
        Color startColor = getStartColor(prd);
        
        // Use our ColorTables system to get the color
        return RadarColorTables.getReflectivity(preset, prd.rdbz(), startColor);
    }
    
    /**
     * Derive a surface color from the biome nearest to the pixel, falling back to black.
     */
    private static Color getStartColor(PixelRenderData prd) {
        // Any exception thrown while resolving the biome falls through to black, so a failed
        // lookup still yields a pixel color.
        try {
            // Only a radar block entity can supply a nearest biome; any other render source gets
            // black.
            if (prd.renderData().blockEntity() instanceof RadarBlockEntity radarBE) {
                // The int casts truncate toward zero, so x = -0.5 becomes 0, not -1.
                Holder<Biome> biome = radarBE.getNearestBiome(
                    new BlockPos((int) prd.worldPos().x, (int) prd.worldPos().y, (int) prd.worldPos().z)
                );
                
                if (biome != null) {
                    // Matching is by substring of the lowercased registered name, whatever its
                    // namespace. Checks run in order, so a name containing both "river" and
                    // "desert" gets the water color.
                    String rn = biome.getRegisteredName().toLowerCase();
                    if (rn.contains("ocean") || rn.contains("river")) {
                        return new Color(biome.value().getWaterColor());
                    } else if (rn.contains("beach") || rn.contains("desert")) {
                        return new Color(227, 198, 150);
                    } else if (rn.contains("badlands")) {
                        return new Color(214, 111, 42);
                    } else {
                        // Grass color is sampled at the pixel's unrounded x and z, not the
                        // truncated block position.
                        return new Color(biome.value().getGrassColor(prd.worldPos().x, prd.worldPos().z));
                    }
                }
            }
        } catch (Exception ignored) {}
        
        return Color.BLACK;
    }
}
