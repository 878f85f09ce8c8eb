// Stand-in for PMWeatherAPI (not served by any reachable registry): written from the mod's calls.
package net.nullved.pmweatherapi.client.render;

import net.minecraft.world.phys.Vec3;

/** What the radar knows of one pixel: its reflectivity, velocity and IR, and where it is. */
public record PixelRenderData(float rdbz, float velocity, float ir, Vec3 worldPos) {
}
