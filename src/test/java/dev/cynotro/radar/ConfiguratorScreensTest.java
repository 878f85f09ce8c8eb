/*
 * Exercises the configurator menus through the host's hold, use, click and esc commands. It checks
 * both what the screens show and what reaches radar-colors.properties. RadarColorConfig.load then
 * confirms each stored choice is read back. The last test writes the file by hand to see how load
 * treats an unknown preset name next to valid entries.
 */
package dev.cynotro.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.cynotro.radar.config.ColorTablePreset;
import dev.cynotro.radar.config.RadarColorConfig;
import dev.cynotro.radar.config.VelocityColorTablePreset;
import examplehost.Host;
import examplehost.TestHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class ConfiguratorScreensTest {
    /**
     * The same relative path the config is written to; these tests read this file and also
     * overwrite it.
     */
    private static final Path CONFIG = Path.of("config", "pmwuradar", "radar-colors.properties");

    @Test
    void onlySneakRightClickWithTheConfiguratorOpensTheMenu() {
        Host host = TestHost.host();
        host.run("hold pmwure:radar_configurator");
        host.run("use");
        host.run("hold minecraft:stick");
        host.run("sneak use");
        // A plain use with the configurator and a sneak use with a stick both leave no screen
        // open.
        assertNull(Minecraft.getInstance().screen);
        host.run("hold pmwure:radar_configurator");
        String menu = host.run("sneak use");
        assertTrue(menu.contains("[screen] Radar Extras") && menu.contains("[Reflectivity]") && menu.contains("[Velocity]")
            && menu.contains("[Done]"), menu);
        // The host reports which page the credits button would open instead of opening it.
        assertTrue(host.run("click Thank you wxtools.org for the color tables").contains("would open https://www.wxtools.org/"));
        assertTrue(host.run("click Done").contains("[screen] closed"));
    }

    @Test
    void aReflectivityChoiceIsMarkedSavedAndReadBack() throws IOException {
        Host host = TestHost.host();
        host.run("hold pmwure:radar_configurator");
        host.run("sneak use");
        host.run("click Reflectivity");
        String chosen = host.run("click Radar Omega");
        // The chosen entry is drawn between "> <" and named as current.
        assertTrue(chosen.contains("[> Radar Omega <]") && chosen.contains("Current: Radar Omega"), chosen);
        // The choice is written as soon as it is clicked, under reflectivity_preset with the enum
        // constant name.
        assertTrue(Files.readString(CONFIG).contains("reflectivity_preset=RADAR_OMEGA"));
        RadarColorConfig.load();
        assertEquals(ColorTablePreset.RADAR_OMEGA, RadarColorConfig.getCurrentPreset());
        // esc from the sub-screen goes back to the main menu rather than closing it.
        assertTrue(host.run("esc").contains("[screen] Radar Extras"));
        host.run("click Reflectivity");
        assertTrue(host.run("click Back").contains("[screen] Radar Extras"));
    }

    @Test
    void aVelocityChoiceIsMarkedSavedAndReadBack() throws IOException {
        Host host = TestHost.host();
        host.run("hold pmwure:radar_configurator");
        host.run("sneak use");
        host.run("click Velocity");
        String chosen = host.run("click Alpha");
        // Picking Alpha also removes the mark from the previously selected PMWeather Default
        // entry.
        assertTrue(chosen.contains("[> Alpha <]") && chosen.contains("Current: Alpha") && !chosen.contains("> PMWeather Default <"), chosen);
        assertTrue(Files.readString(CONFIG).contains("velocity_preset=ALPHA"));
        RadarColorConfig.load();
        assertEquals(VelocityColorTablePreset.ALPHA, RadarColorConfig.getCurrentVelocityPreset());
        assertTrue(host.run("click Back").contains("[screen] Radar Extras"));
    }

    @Test
    void anUnknownPresetNameInTheFileKeepsTheDefault() throws IOException {
        TestHost.host();
        // Only the reflectivity name is unknown. The valid velocity entry must still load while
        // the reflectivity preset keeps its default.
        Files.writeString(CONFIG, "reflectivity_preset=NOPE\nvelocity_preset=SAM_BV\nradar_product=ECHO_TOPS\n");
        RadarColorConfig.load();
        assertEquals(ColorTablePreset.PMWEATHER_DEFAULT, RadarColorConfig.getCurrentPreset());
        assertEquals(VelocityColorTablePreset.SAM_BV, RadarColorConfig.getCurrentVelocityPreset());
        assertFalse(RadarColorConfig.isCustomColorsEnabled());
    }
}
