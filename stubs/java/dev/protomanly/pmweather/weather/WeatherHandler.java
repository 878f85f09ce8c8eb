// Stand-in for PMWeather (not served by any reachable registry): written from the mod's calls.
package dev.protomanly.pmweather.weather;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/** The storms of one dimension (server side) or of the client's view. */
public class WeatherHandler {
    private final List<Storm> storms = new ArrayList<>();

    public List<Storm> getStorms() {
        return storms;
    }

    public void tick() {
        storms.forEach(Storm::tick);
    }

    /** The strongest return of the live storms at a place. */
    public float reflectivityAt(Vec3 at) {
        return (float) storms.stream().filter(s -> !s.dead).mapToDouble(s -> s.reflectivityAt(at)).max().orElse(0);
    }

    /** The velocity of the storm with the strongest return there. */
    public float velocityAt(Vec3 at) {
        return storms.stream().filter(s -> !s.dead && s.reflectivityAt(at) > 0)
            .max(Comparator.comparingDouble(s -> s.reflectivityAt(at))).map(s -> s.velocityAt(at)).orElse(0f);
    }
}
