// Stand-in for PMWeather (not served by any reachable registry): written from the mod's calls.
package dev.protomanly.pmweather.weather;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * A storm. The stand-in's own plain rules: the return falls off linearly from the centre out to
 * 100 + 60 * stage blocks; a supercell of stage 3 or more has a tornado on the ground, whose
 * ground time grows by one each tick and whose width follows the wind.
 */
public class Storm {
    public long ID;
    public StormType stormType;
    public int stage;
    public int energy;
    public int windspeed;
    public Vec3 position;
    public float width;
    public boolean dead;
    public int tornadoOnGroundTicks;
    public List<DebrisParticle> listParticleDebris = new ArrayList<>();

    public Storm(long id, StormType stormType, int stage, int energy, int windspeed, Vec3 position) {
        this.ID = id;
        this.stormType = stormType;
        this.stage = stage;
        this.energy = energy;
        this.windspeed = windspeed;
        this.position = position;
        this.width = hasTornado() ? 20 + windspeed / 2.0f : 0;
    }

    private boolean hasTornado() {
        return stormType == StormType.SUPERCELL && stage >= 3;
    }

    public void tick() {
        if (hasTornado()) tornadoOnGroundTicks++;
    }

    private double radius() {
        return 100 + 60 * stage;
    }

    private double falloff(Vec3 at) {
        double dx = at.x - position.x, dz = at.z - position.z;
        return Math.max(0, 1 - Math.sqrt(dx * dx + dz * dz) / radius());
    }

    public float reflectivityAt(Vec3 at) {
        return (float) ((20 + 12 * stage + energy * 0.15) * falloff(at));
    }

    /** The storm turns: one side comes in (negative), the other goes out. */
    public float velocityAt(Vec3 at) {
        return (float) (windspeed * (at.z - position.z) / radius() * (falloff(at) > 0 ? 1 : 0));
    }
}
