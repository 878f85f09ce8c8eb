// Stand-in for PMWeather (not served by any reachable registry): written from the mod's calls.
package dev.protomanly.pmweather.weather;

import net.minecraft.world.level.block.state.BlockState;

/** A piece of debris lifted by a tornado: where it is and what block it came from. */
public class DebrisParticle {
    private final double x;
    private final double z;
    private final BlockState blockState;

    public DebrisParticle(double x, double z, BlockState blockState) {
        this.x = x;
        this.z = z;
        this.blockState = blockState;
    }
}
