/*
 * Holds mutable static state shared by all callers: a world position and two boolean bypass flags.
 */
package dev.cynotro.radar.product;

import net.minecraft.world.phys.Vec3;

public class PixelContext {

    public static Vec3 worldPos = null;

    public static boolean bypassProductOverride = false;

    public static boolean bypassReflectivityBoost = false;
}
