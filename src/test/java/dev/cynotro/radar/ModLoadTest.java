/*
 * Checks, through the shared test host, that the mod registers its configurator item, its wall
 * radar block with block item and block entity type, a creative tab, the product sync payload, the
 * pmwure command subtree, two radar modes and a mixin on ColorTables.
 */
package dev.cynotro.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.tree.CommandNode;

import dev.cynotro.radar.item.RadarConfiguratorItem;
import dev.cynotro.radar.wallradar.block.WallRadarBlock;
import dev.protomanly.pmweather.util.ColorTables;
import examplehost.Host;
import examplehost.TestHost;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.nullved.pmweatherapi.radar.RadarMode;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    /**
     * Builds ids in the pmwure namespace, so id("wall_radar") is pmwure:wall_radar.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("pmwure", path);
    }

    @Test
    void theHostLoadsEveryEntryPayloadCommandModeAndMixin() {
        // Only the host's command dispatcher and creative-tab dump are used here; everything else
        // is read from static registries.
        Host host = TestHost.host();
        assertInstanceOf(RadarConfiguratorItem.class, BuiltInRegistries.ITEM.get(id("radar_configurator")));
        assertInstanceOf(WallRadarBlock.class, BuiltInRegistries.BLOCK.get(id("wall_radar")));
        assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(id("wall_radar")));
        // assertSame requires the holder to give the very instance in the registry, not just one
        // of the same class.
        assertSame(RadarConfigurator.WALL_RADAR_BE.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("wall_radar")));
        // The tab dump is matched as a literal substring, so the item order in the list matters.
        assertTrue(host.run("creative").contains("creative tab pmwure:pmwure: title itemGroup.pmwure, icon pmwure:radar_configurator, "
            + "items [pmwure:radar_configurator, pmwure:wall_radar]"));
        assertNotNull(PayloadRegistrar.get(id("sync_radar_product")));
        // Set equality: an added or missing subcommand under pmwure fails, while their order does
        // not matter.
        assertEquals(Set.of("debris", "ccset", "ccget", "ccreset", "cclist"), host.dispatcher.getRoot().getChild("pmwure")
            .getChildren().stream().map(CommandNode::getName).collect(Collectors.toSet()));
        assertNotNull(RadarMode.get(id("echo_tops")));
        assertNotNull(RadarMode.get(id("correlation_coefficient")));
        // Passes if any method declared on ColorTables has a name containing this fragment after
        // mixins are applied.
        assertTrue(Arrays.stream(ColorTables.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("pmwuradar_customReflectivity")));
    }
}
