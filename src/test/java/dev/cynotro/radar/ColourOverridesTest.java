/*
 * Checks that, once a preset is chosen, PMWeather's own ColorTables lookups and the API's radar
 * modes return this mod's table colours. A pixel inside a storm's debris ball gets a dBZ boost
 * before the lookup. The tests also check how the tables interpolate: steps, midpoints, and values
 * below the first step. PMWeather's original colours are captured before any preset is set, so
 * later asserts can show what changed.
 */
package dev.cynotro.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.cynotro.radar.config.ColorTablePreset;
import dev.cynotro.radar.config.RadarColorConfig;
import dev.cynotro.radar.config.RadarColorTables;
import dev.cynotro.radar.config.VelocityColorTablePreset;
import dev.cynotro.radar.product.PixelContext;
import dev.cynotro.radar.product.StormDataCache;
import dev.protomanly.pmweather.util.ColorTables;
import examplehost.Host;
import examplehost.TestHost;

import java.awt.Color;

import net.minecraft.world.phys.Vec3;
import net.nullved.pmweatherapi.client.render.PixelRenderData;
import net.nullved.pmweatherapi.radar.RadarMode;

import org.junit.jupiter.api.Test;

class ColourOverridesTest {
    @Test
    void reflectivityTakesTheChosenPresetAndTheDebrisBallBoost() {
        Host host = TestHost.host();
        host.run("storm supercell 3 80 120 0 -800 200 minecraft:dirt");
        StormDataCache cache = StormDataCache.getInstance();
        // forceRefresh fills the storm cache, so getStorms has the storm that the debris-ball
        // calculation needs.
        cache.forceRefresh(0);
        // Captured before any preset is set, for comparison after the pixel context is reset at
        // the end.
        Color pmweatherOwn = ColorTables.getReflectivity(40, Color.BLACK);
        RadarColorConfig.setCurrentPreset(ColorTablePreset.RADAR_OMEGA);
        Color omega40 = RadarColorTables.getReflectivity(ColorTablePreset.RADAR_OMEGA, 40, Color.BLACK);
        assertEquals(omega40, ColorTables.getReflectivity(40, Color.BLACK));
        // Both the plain ColorTables call and the REFLECTIVITY radar mode must give the
        // RADAR_OMEGA colour at 40 dBZ.
        assertEquals(omega40, RadarMode.REFLECTIVITY.getColorForPixel(new PixelRenderData(40, 0, 175, Vec3.ZERO)));

        Vec3 centre = new Vec3(0, 0, -800);
        PixelContext.worldPos = centre;
        // With PixelContext.worldPos at the storm centre, the lookup adds 50 times the debris-ball
        // factor to the dBZ. So asking ColorTables for 20 must match the preset table at 20 +
        // boost.
        float boost = 50 * cache.calcDebrisBall(centre, cache.getStorms().get(0));
        assertEquals(RadarColorTables.getReflectivity(ColorTablePreset.RADAR_OMEGA, 20 + boost, Color.BLACK), ColorTables.getReflectivity(20, Color.BLACK));
        RadarColorConfig.setCurrentPreset(ColorTablePreset.PMWEATHER_DEFAULT);
        // The same boost applies when the selected preset is PMWEATHER_DEFAULT.
        assertEquals(RadarColorTables.getReflectivity(ColorTablePreset.PMWEATHER_DEFAULT, 40 + boost, Color.BLACK), ColorTables.getReflectivity(40, Color.BLACK));
        PixelContext.worldPos = Vec3.ZERO;
        // At the origin there is no boost, and the default preset gives back the colour captured
        // before any preset was set.
        assertEquals(pmweatherOwn, ColorTables.getReflectivity(40, Color.BLACK));
    }

    @Test
    void velocityTakesTheChosenPresetAndFadesByDbzInTheApiMode() {
        TestHost.host();
        Color pmweatherOwn = ColorTables.getVelocity(-30);
        RadarColorConfig.setCurrentVelocityPreset(VelocityColorTablePreset.ALPHA);
        assertEquals(RadarColorTables.getVelocity(VelocityColorTablePreset.ALPHA, -30), ColorTables.getVelocity(-30));
        // Shows the ALPHA table really replaces PMWeather's velocity colour, not just agrees with
        // it.
        assertNotEquals(pmweatherOwn, ColorTables.getVelocity(-30));
        // At 6 dBZ and -35 velocity the fade is max(6, (35 / 1.75 - 18) / 0.65) / 12 = 0.5.
        Color faded = RadarColorTables.lerp(0.5f, Color.BLACK, RadarColorTables.getVelocity(VelocityColorTablePreset.ALPHA, -20));
        // Compared as packed ARGB, so alpha counts too. lerp carries alpha, and both inputs are
        // opaque.
        assertEquals(faded.getRGB(), RadarMode.VELOCITY.getColorForPixel(new PixelRenderData(6, -35, 60, Vec3.ZERO)).getRGB());
    }

    @Test
    void tablesInterpolateBetweenStepsAndKeepTheStartColourBelowTheFirst() {
        Color start = new Color(1, 2, 3);
        for (ColorTablePreset preset : ColorTablePreset.values()) {
            // 4 is below every preset's first step (the lowest is 5), so interpolate returns the
            // given object itself, which assertSame checks.
            assertSame(start, RadarColorTables.getReflectivity(preset, 4, start));
        }
        Color at45 = RadarColorTables.getReflectivity(ColorTablePreset.PMWEATHER_DEFAULT, 45, start);
        Color at50 = RadarColorTables.getReflectivity(ColorTablePreset.PMWEATHER_DEFAULT, 50, start);
        // 47.5 is halfway between the default table's 45 and 50 steps, so t = 0.5. Green, for
        // example, is 149 + (0 - 149) * 0.5 = 74.5, which rounds to 75 on both sides.
        assertEquals(RadarColorTables.lerp(0.5f, at45, at50), RadarColorTables.getReflectivity(ColorTablePreset.PMWEATHER_DEFAULT, 47.5f, start));
        // In RADAR_SCOPE, 50 lies between its 45 and 52 steps, so the colour differs from the
        // default table's step colour at 50.
        assertNotEquals(at50, RadarColorTables.getReflectivity(ColorTablePreset.RADAR_SCOPE, 50, start));
    }
}
