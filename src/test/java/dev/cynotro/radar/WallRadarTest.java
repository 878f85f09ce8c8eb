/*
 * Renders a wall radar with a storm 256 blocks east under two colour presets. The test checks that
 * the storm pixel changes with the preset while a pixel under clouds alone stays black in both.
 */
package dev.cynotro.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import dev.cynotro.radar.config.ColorTablePreset;
import dev.cynotro.radar.config.RadarColorConfig;
import examplehost.Host;
import examplehost.TestHost;

import org.junit.jupiter.api.Test;

class WallRadarTest {
    @Test
    void theWallRadarDrawsStormsInTheChosenColoursAndNoCloudReturn() {
        Host host = TestHost.host();
        host.run("place pmwure:wall_radar 5 64 5");
        host.run("storm supercell 2 80 120 261 5");
        // The preset is set before the render and read while rendering, so it must precede each
        // render command.
        RadarColorConfig.setCurrentPreset(ColorTablePreset.RADAR_OMEGA);
        host.run("render 5 64 5 wall-omega.png");
        // Pixel (24, 16) lies on the storm, 256 blocks east; pixel (0, 0) only under clouds.
        int omega = TestHost.pixel(host, 24, 16);
        assertNotEquals(0, omega);
        assertEquals(0, TestHost.pixel(host, 0, 0));
        RadarColorConfig.setCurrentPreset(ColorTablePreset.RADAR_SCOPE);
        host.run("render 5 64 5 wall-scope.png");
        // A different preset must give a different colour for the same storm pixel.
        assertNotEquals(omega, TestHost.pixel(host, 24, 16));
        // A cloud return stays uncoloured under either preset.
        assertEquals(0, TestHost.pixel(host, 0, 0));
    }
}
