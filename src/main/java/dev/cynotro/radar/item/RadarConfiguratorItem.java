package dev.cynotro.radar.item;

import net.minecraft.world.item.Item;

/**
 * The Radar Configurator. Sneak + right-click with it opens the colour menu; ClientSetup handles
 * the click.
 */
public class RadarConfiguratorItem extends Item {
    public RadarConfiguratorItem(Properties properties) {
        super(properties);
    }
}
