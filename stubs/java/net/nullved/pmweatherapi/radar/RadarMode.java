// Stand-in for PMWeatherAPI (not served by any reachable registry): written from the mod's calls.
package net.nullved.pmweatherapi.radar;

import dev.protomanly.pmweather.util.ColorTables;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceLocation;
import net.nullved.pmweatherapi.client.render.PixelRenderData;

/** A radar display mode, by id: a pixel colour function (packed RGB); the host draws no mode buttons, so the dot colour is not kept. */
public class RadarMode {
    private static final Map<ResourceLocation, RadarMode> MODES = new LinkedHashMap<>();

    public static final RadarMode REFLECTIVITY = create(ResourceLocation.fromNamespaceAndPath("pmweather", "reflectivity"),
        prd -> ColorTables.getReflectivity(prd.rdbz(), Color.BLACK).getRGB(), 0xFF0000);
    public static final RadarMode VELOCITY = create(ResourceLocation.fromNamespaceAndPath("pmweather", "velocity"),
        prd -> ColorTables.getVelocity(prd.velocity()).getRGB(), 0x00FF00);
    public static final RadarMode IR = create(ResourceLocation.fromNamespaceAndPath("pmweather", "ir"),
        prd -> ColorTables.getIR(prd.ir()).getRGB(), 0xFFFFFF);

    /** Read by the mod's RadarModeMixin. */
    private final ResourceLocation id;
    private final ToIntFunction<PixelRenderData> colorFunction;

    private RadarMode(ResourceLocation id, ToIntFunction<PixelRenderData> colorFunction) {
        this.id = id;
        this.colorFunction = colorFunction;
    }

    public static RadarMode create(ResourceLocation id, ToIntFunction<PixelRenderData> colorFunction, int dotColor) {
        RadarMode mode = new RadarMode(id, colorFunction);
        MODES.put(id, mode);
        return mode;
    }

    public static RadarMode get(ResourceLocation id) {
        return MODES.get(id);
    }

    public Color getColorForPixel(PixelRenderData pixelRenderData) {
        return new Color(colorFunction.applyAsInt(pixelRenderData));
    }
}
