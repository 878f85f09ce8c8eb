/*
 * Drives the ccset, ccget, cclist and ccreset commands through a scripted host and checks their
 * text replies. It also checks DebrisWeightRegistry directly for what was stored and whether it
 * survives a reload from the file. The first test expects exactly three overrides after its three
 * ccset calls, so it relies on starting with none.
 */
package dev.cynotro.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.cynotro.radar.product.DebrisWeight;
import dev.cynotro.radar.product.DebrisWeightRegistry;
import examplehost.Host;
import examplehost.TestHost;

import java.util.Map;

import org.junit.jupiter.api.Test;

class CCWeightCommandTest {
    @Test
    void weightsAreSetShownListedAndClearedOnlyOnConfirm() {
        Host host = TestHost.host();
        host.run("hold minecraft:stone");
        // "hand" takes the id of the held block. The reply also shows stone's built-in default,
        // Heavy.
        assertTrue(host.run("/pmwure ccset hand very_heavy").contains("Set CC weight: minecraft:stone = Very Heavy (2.0x) (default: Heavy)"));
        // A bare name is given the "minecraft:" namespace.
        assertTrue(host.run("/pmwure ccset oak_leaves heavy").contains("minecraft:oak_leaves = Heavy (1.5x)"));
        // A quoted id from another namespace has no built-in default, and the reply says so.
        assertTrue(host.run("/pmwure ccset \"pmweather:radar\" light").contains("(no default — custom block)"));
        assertTrue(host.run("/pmwure ccget stone").contains("minecraft:stone: Very Heavy (2.0x) [custom override]"));
        // ccget labels where a weight came from: an override, the default table, or the MEDIUM
        // fallback for ids in neither.
        assertTrue(host.run("/pmwure ccget obsidian").contains("[default]"));
        assertTrue(host.run("/pmwure ccget dirt").contains("minecraft:dirt: Medium (1.0x) [fallback: medium]"));
        String list = host.run("/pmwure cclist");
        // The three overrides are stone, oak_leaves and pmweather:radar.
        assertTrue(list.contains("=== CC Weight Overrides (3) ===") && list.contains("minecraft:oak_leaves = Heavy"), list);
        assertTrue(host.run("/pmwure ccreset").contains("/pmwure ccreset confirm"));
        // ccreset without "confirm" only prints the confirm command, so all three overrides are
        // still stored.
        assertEquals(3, DebrisWeightRegistry.getOverrides().size());
        assertTrue(host.run("/pmwure ccreset confirm").contains("Cleared 3 CC weight override(s)"));
        assertTrue(host.run("/pmwure cclist").contains("No custom CC weight overrides set."));
    }

    @Test
    void theWeightSuggestionsFollowTheTypedTextAndEachOneIsAccepted() {
        Host host = TestHost.host();
        // The trailing space asks for suggestions for the weight argument. Each weight must appear
        // lower-cased on its own line, and each one must then be accepted by ccset.
        String all = host.run("tab /pmwure ccset stone ");
        for (DebrisWeight weight : DebrisWeight.values()) {
            String suggested = weight.name().toLowerCase();
            assertTrue(all.contains("\n" + suggested + "\n"), all);
            assertTrue(host.run("/pmwure ccset stone " + suggested).contains("Set CC weight: minecraft:stone"));
        }
        // A typed prefix narrows the list: "v" matches only very_heavy, and "x" matches nothing,
        // leaving just the echoed input.
        assertEquals("> tab /pmwure ccset stone v\nvery_heavy\n", host.run("tab /pmwure ccset stone v"));
        assertEquals("> tab /pmwure ccset stone x\n", host.run("tab /pmwure ccset stone x"));
    }

    @Test
    void badWeightsAndEmptyOrNonBlockHandsAreRefused() {
        Host host = TestHost.host();
        assertTrue(host.run("/pmwure ccset oak_leaves feather").contains("(error) Unknown weight: feather"));
        assertTrue(host.run("/pmwure ccset hand light").contains("(error) Hold a block in your main hand"));
        host.run("hold minecraft:stick");
        assertTrue(host.run("/pmwure ccset hand light").contains("(error) Hold a block in your main hand"));
        // The unknown weight, the empty hand and the stick (not a block) are all refused without
        // storing anything.
        assertTrue(DebrisWeightRegistry.getOverrides().isEmpty());
    }

    @Test
    void overridesSurviveAReload() {
        TestHost.host();
        DebrisWeightRegistry.setOverride("minecraft:dirt", DebrisWeight.LIGHT);
        // init re-reads the file that setOverride wrote, so equality here shows the name-based
        // round trip works.
        DebrisWeightRegistry.init();
        assertEquals(Map.of("minecraft:dirt", DebrisWeight.LIGHT), DebrisWeightRegistry.getOverrides());
        assertEquals(DebrisWeight.LIGHT, DebrisWeightRegistry.getWeight("minecraft:dirt"));
        DebrisWeightRegistry.resetOverrides();
        // After a reset and reload no override remains, and stone falls back to its default,
        // HEAVY.
        DebrisWeightRegistry.init();
        assertFalse(DebrisWeightRegistry.hasOverride("minecraft:dirt"));
        assertEquals(DebrisWeight.HEAVY, DebrisWeightRegistry.getWeight("minecraft:stone"));
    }
}
