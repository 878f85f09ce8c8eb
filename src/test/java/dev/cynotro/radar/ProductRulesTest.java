/*
 * Pins the numbers behind the echo-tops and correlation-coefficient products and the storm
 * snapshot cache. The cache tests add storms through host commands, refresh StormDataCache with
 * explicit tick values, and read snapshots back in the order the storms were added.
 */
package dev.cynotro.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.cynotro.radar.product.CCProduct;
import dev.cynotro.radar.product.EchoTopsProduct;
import dev.cynotro.radar.product.StormDataCache;
import dev.cynotro.radar.product.StormDataCache.StormSnapshot;
import examplehost.Host;
import examplehost.TestHost;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ProductRulesTest {
    @Test
    void echoTopHeightsFollowStormTypeStageEnergyAndWind() {
        assertEquals(60, EchoTopsProduct.calculateKFT(0, 3, 0, 0));
        // A first argument of -1 gives the same 30 as 0 does on the line above.
        assertEquals(30, EchoTopsProduct.calculateKFT(0, 1, 50, 0), 1e-4);
        assertEquals(30, EchoTopsProduct.calculateKFT(-1, 1, 50, 0), 1e-4);
        assertEquals(45, EchoTopsProduct.calculateKFT(1, 4, 0, 0));
        // With the other arguments equal to the 0 case (30), a first argument of 1 gives three
        // quarters of it: 22.5.
        assertEquals(22.5, EchoTopsProduct.calculateKFT(1, 1, 50, 0), 1e-4);
        // These two cases pin both 0 and 60 as results for a first argument of 2.
        assertEquals(0, EchoTopsProduct.calculateKFT(2, 3, 90, 14));
        assertEquals(60, EchoTopsProduct.calculateKFT(2, 0, 0, 165), 1e-4);
        assertEquals(0, EchoTopsProduct.calculateKFTMasked(0, 3, 90, 0, 0));
    }

    @Test
    void hailAndDebrisCurvesOfTheCcProduct() {
        assertEquals(1.0f, CCProduct.calculateHailCC(3, 90, 0));
        assertEquals(0.95f, CCProduct.calculateHailCC(2, 50, 0.5f), 1e-6);
        // Exact float equality, so the table values must match these literals.
        assertEquals(1.0f, CCProduct.getHailCCBase(0, 99));
        assertEquals(0.93f, CCProduct.getHailCCBase(1, 80));
        assertEquals(0.84f, CCProduct.getHailCCBase(5, 0));
        assertEquals(1.0f, CCProduct.calculateDebrisCC(0));
        assertEquals(0.822f, CCProduct.calculateDebrisCC(250), 1e-3);
        // Exact equality at a large input pins the value expected for heavy debris.
        assertEquals(0.45f, CCProduct.calculateDebrisCC(5000));
    }

    @Test
    void stormCacheSkipsDeadStormsFindsTheNearestAndThrottlesRefresh() {
        Host host = TestHost.host();
        host.run("storm squall 2 50 60 -400 0");
        host.run("storm supercell 2 100 80 400 0");
        host.run("storm supercell 3 90 150 0 3000");
        // The third storm is marked dead only on the client list, and the cache must skip it, so
        // snapshots are built from the client's storms.
        host.clientWeather.getStorms().get(2).dead = true;
        StormDataCache cache = StormDataCache.getInstance();
        // forceRefresh rebuilds the snapshots regardless of the throttle and takes tick 100 as the
        // time of the refresh.
        cache.forceRefresh(100);
        assertEquals(2, cache.getStorms().size());
        StormSnapshot squall = cache.getStorms().get(0), supercell = cache.getStorms().get(1);
        // The last two storm arguments are x and z, so this point is about 906 blocks from the
        // squall at (-400, 0) and 1140 from the supercell at (400, 0).
        assertSame(squall, cache.findNearestStorm(new Vec3(-300, 0, 900)));
        // 100 blocks from the supercell against 700 from the squall.
        assertSame(supercell, cache.findNearestStorm(new Vec3(300, 0, 0)));
        host.run("storm cyclone 1 10 40 0 0");
        // One tick after the forced refresh the throttle keeps the old snapshots, so the new
        // cyclone is not seen yet.
        cache.refresh(101);
        assertEquals(2, cache.getStorms().size());
        // 60 ticks later the refresh runs, so the throttle interval is more than 1 tick and at
        // most 60.
        cache.refresh(160);
        assertEquals(3, cache.getStorms().size());
    }

    @Test
    void hailCoreAndDebrisBallOfASupercell() {
        Host host = TestHost.host();
        host.run("storm supercell 2 50 80 0 0");
        // Both storms sit at the origin, so the results below differ only by storm type.
        host.run("storm squall 3 90 80 0 0");
        StormDataCache cache = StormDataCache.getInstance();
        cache.forceRefresh(0);
        StormSnapshot supercell = cache.getStorms().get(0), squall = cache.getStorms().get(1);
        // The hail core lies 2000 east and 900 north of the storm; stage 2 scales it by energy.
        assertEquals(0.5f, cache.getHailAt(supercell, new Vec3(2000, 0, -900)), 1e-6);
        // The same east offset but 400 south instead of 900 north lies outside the hail core.
        assertEquals(0, cache.getHailAt(supercell, new Vec3(2000, 0, 400)));
        // A squall has no hail core at the same offset.
        assertEquals(0, cache.getHailAt(squall, new Vec3(2000, 0, -900)));
        // Stage 2 at energy 50: sqrt(20 / 100) * 0.3 at the centre; nothing past 0.7 * 300 / 2.5.
        assertEquals(Math.sqrt(0.2) * 0.3, cache.calcDebrisBall(Vec3.ZERO, supercell), 1e-6);
        // 0.7 * 300 / 2.5 is 84, so 85 blocks east is just outside the debris ball.
        assertEquals(0, cache.calcDebrisBall(new Vec3(85, 0, 0), supercell));
        // A squall has no debris ball, even at its centre.
        assertEquals(0, cache.calcDebrisBall(Vec3.ZERO, squall));
    }
}
