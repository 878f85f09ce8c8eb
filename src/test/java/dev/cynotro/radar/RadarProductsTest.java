/*
 * Drives the host end to end to check the added radar products. Right-clicking a PMWeather radar
 * cycles the product and the block's vanilla mode, shows the name, saves it to the config file and
 * sends it to the player. The echo-tops and CC tests set static state (the current product,
 * PixelContext.worldPos and the StormDataCache snapshots) before asking ColorTables.getIR for
 * colours, so the steps must stay in that order. A joining player receives the server's product,
 * and an out-of-range ordinal falls back to NONE.
 */
package dev.cynotro.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.cynotro.radar.config.RadarColorConfig;
import dev.cynotro.radar.config.RadarColorTables;
import dev.cynotro.radar.network.SyncRadarProductPayload;
import dev.cynotro.radar.product.CCProduct;
import dev.cynotro.radar.product.PixelContext;
import dev.cynotro.radar.product.RadarProduct;
import dev.cynotro.radar.product.StormDataCache;
import dev.protomanly.pmweather.block.RadarBlock;
import dev.protomanly.pmweather.util.ColorTables;
import examplehost.Host;
import examplehost.TestHost;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import net.nullved.pmweatherapi.client.render.PixelRenderData;
import net.nullved.pmweatherapi.radar.RadarMode;

import org.junit.jupiter.api.Test;

class RadarProductsTest {
    @Test
    void rightClicksCycleTheRadarThroughFourProductsSavedAndSent() throws IOException {
        Host host = TestHost.host();
        host.run("place pmweather:radar 0 64 0");
        // Each row holds the action-bar name, the block's expected RADAR_MODE and the RadarProduct
        // name, in click order from the default reflectivity; echo tops and CC both put the block
        // in IR mode.
        String[][] cycle = {{"Velocity", "VELOCITY", "NONE"}, {"Echo Tops", "IR", "ECHO_TOPS"},
            {"Correlation Coefficient", "IR", "CORRELATION_COEFFICIENT"}, {"Reflectivity", "REFLECTIVITY", "NONE"}};
        for (String[] step : cycle) {
            String out = host.run("rightclick 0 64 0");
            RadarProduct product = RadarProduct.valueOf(step[2]);
            // The message and a 1-byte payload carrying that product's ordinal must both appear in
            // the output of the same click.
            assertTrue(out.contains("[Player action bar] Radar: " + step[0])
                && out.contains("to Player (1 bytes): SyncRadarProductPayload[productOrdinal=" + product.ordinal() + "]"), out);
            assertEquals(step[1], mode(host, 0).name());
            assertEquals(product, RadarColorConfig.getCurrentProduct());
            // The file is read relative to the working directory and must hold the new product
            // after every click.
            assertTrue(Files.readString(Path.of("config/pmwuradar/radar-colors.properties")).contains("radar_product=" + step[2]));
        }
        host.run("place minecraft:stone 1 64 0");
        // Neither a sneaking click on the radar nor a click on stone may advance the cycle.
        String passed = host.run("sneak rightclick 0 64 0") + host.run("rightclick 1 64 0");
        assertFalse(passed.contains("Radar:"), passed);
        // The radar stays in REFLECTIVITY, the mode set by the last row of the cycle.
        assertEquals(RadarBlock.Mode.REFLECTIVITY, mode(host, 0));
    }

    private static RadarBlock.Mode mode(Host host, int x) {
        return host.level.getBlockState(new BlockPos(x, 64, 0)).getValue(RadarBlock.RADAR_MODE);
    }

    @Test
    void echoTopsShowTheHeightOfTheNearestStormOnTheIrChannel() {
        Host host = TestHost.host();
        host.run("place pmweather:radar 0 64 0");
        host.run("rightclick 0 64 0");
        // Two clicks from the default reach Echo Tops in the cycle above.
        host.run("rightclick 0 64 0");
        host.run("storm squall 3 80 60 -300 0");
        host.run("storm supercell 3 80 120 300 0");
        host.run("render 0 64 0 echo-tops.png");
        // Pixels 36 and 11 of row 24 hold the two storm centres, at the same distance from each.
        assertEquals(RadarColorTables.getEchoTopsColor(60).getRGB() & 0xFFFFFF, TestHost.pixel(host, 36, 24));
        // Same stage and energy as the squall, yet the supercell pixel gets 60 kft against the
        // squall's 45.
        assertEquals(RadarColorTables.getEchoTopsColor(45).getRGB() & 0xFFFFFF, TestHost.pixel(host, 11, 24));
        // Drops pmweatherapi from the loaded mods for one render; the finally restores it so later
        // tests still see it loaded.
        ModList.setLoaded(Set.of("minecraft", "neoforge", "pmweather", "pmwure"));
        try {
            host.run("render 0 64 0 echo-tops-without-api.png");
        } finally {
            ModList.setLoaded(Set.of("minecraft", "neoforge", "pmweather", "pmweatherapi", "pmwure"));
        }
        assertNotEquals(TestHost.pixel(host, 11, 24), TestHost.pixel(host, 36, 24));
        // The corner pixel has no echo, so its colour is 0.
        assertEquals(0, TestHost.pixel(host, 0, 0));
        // 10 blocks east of the supercell, which is nearest, so getIR below uses its 60 kft top.
        PixelContext.worldPos = new Vec3(310, 0, 0);
        // At IR 400 the colour is the full storm top.
        assertEquals(RadarColorTables.getEchoTopsColor(60), ColorTables.getIR(400));
        // IR 250 lies halfway from 100 to 400, so the top is 0.7 of the storm's 60 kft.
        assertEquals(RadarColorTables.getEchoTopsColor(60 * (0.4f + 0.6f * 0.5f)), ColorTables.getIR(250));
        assertNotEquals(ColorTables.getIR(400), ColorTables.getIR(250));
        // IR 99, below the 100 where the scale starts, gives black.
        assertEquals(Color.BLACK, ColorTables.getIR(99));
    }

    @Test
    void ccIsHighForWeakEchoesFallsWithRainAndFurtherInADebrisBallOfHeavierDebris() {
        Host host = TestHost.host();
        host.run("storm supercell 3 80 120 0 500 300 minecraft:dirt");
        RadarColorConfig.setCurrentProduct(RadarProduct.CORRELATION_COEFFICIENT);
        Vec3 centre = new Vec3(0, 0, 500);
        PixelContext.worldPos = centre;
        StormDataCache cache = StormDataCache.getInstance();
        cache.forceRefresh(1);
        // The debris-ball value is scaled by 1250 to make the input to calculateDebrisCC.
        float medium = CCProduct.calculateDebrisCC(1250 * cache.calcDebrisBall(centre, cache.getStorms().get(0)));
        // Rain alone would give 1 - 0.3 * 0.06 at 30 dBZ (IR 150).
        assertTrue(medium < 0.982f, "cc " + medium);
        // At the ball's centre, IR 150 takes the debris CC colour rather than the rain value.
        assertEquals(RadarColorTables.getCCColor(medium), ColorTables.getIR(150));
        host.run("/pmwure ccset dirt very_heavy");
        // The weight override only reaches the snapshots after a refresh.
        cache.forceRefresh(2);
        // The snapshot's debrisCount is 600 once dirt is set to very_heavy.
        assertEquals(600, cache.getStorms().get(0).debrisCount);
        float heavy = CCProduct.calculateDebrisCC(1250 * cache.calcDebrisBall(centre, cache.getStorms().get(0)));
        assertTrue(heavy < medium);
        assertEquals(RadarColorTables.getCCColor(heavy), ColorTables.getIR(150));
        // The pmweatherapi IR mode gives the same colour as calculateDebrisCC(600); the two are
        // compared by RGB value.
        assertEquals(RadarColorTables.getCCColor(CCProduct.calculateDebrisCC(600)).getRGB(),
            RadarMode.IR.getColorForPixel(new PixelRenderData(30, 0, 150, centre)).getRGB());
        // Outside any debris ball, by a squall: under 10 dBZ (IR 50) is 1.05; rain lowers CC
        // from 1.0 at 15 dBZ to 0.94 at 65 dBZ and above (IR 150 is 30 dBZ, IR 400 is 77 dBZ).
        host.run("storm squall 3 90 80 3000 0");
        // The refresh brings the new squall into the cache.
        cache.forceRefresh(3);
        // 3000 blocks east puts the pixel on the squall, far from the supercell at z 500.
        PixelContext.worldPos = new Vec3(3000, 0, 0);
        assertEquals(RadarColorTables.getCCColor(1.05f), ColorTables.getIR(50));
        assertEquals(RadarColorTables.getCCColor(1 - 0.3f * 0.06f), ColorTables.getIR(150));
        assertEquals(RadarColorTables.getCCColor(1 - 0.06f), ColorTables.getIR(400));
    }

    @Test
    void aJoiningPlayerGetsTheServersProductAndABadOrdinalFallsBackToNone() {
        Host host = TestHost.host();
        // Set before the join, so it is the product the server sends.
        RadarColorConfig.setCurrentProduct(RadarProduct.CORRELATION_COEFFICIENT);
        String out = host.run("join");
        // The join creates a numbered player; ordinal 2 must be CORRELATION_COEFFICIENT's place in
        // RadarProduct, so reordering the enum breaks this.
        assertTrue(out.matches("(?s).*to Player\\d+ \\(1 bytes\\): SyncRadarProductPayload\\[productOrdinal=2].*"), out);
        assertEquals(RadarProduct.CORRELATION_COEFFICIENT, RadarColorConfig.getCurrentProduct());
        PacketDistributor.sendToPlayer(host.player, new SyncRadarProductPayload(7));
        // Runs the queued client tasks so the payload handler has run before the check.
        Minecraft.getInstance().runTasks();
        assertEquals(RadarProduct.NONE, RadarColorConfig.getCurrentProduct());
    }
}
