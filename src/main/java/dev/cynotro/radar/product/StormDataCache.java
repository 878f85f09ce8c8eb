/*
 * Keeps client-side snapshots of storms that it reads by reflection from another weather mod's
 * classes, and answers spatial queries over them. refresh and forceRefresh resolve the reflection
 * handles once, then doRefresh reads the client weather handler's storm list, skips dead storms
 * and builds a StormSnapshot for each. Each snapshot's debris particles are weighted through
 * DebrisWeightRegistry. findNearestStorm, getHailAt, countDebrisAt and calcDebrisBall then read
 * only those snapshots. State lives in one shared instance plus static caches: particle fields are
 * resolved from the first particle seen, and the storm size is read once.
 */
package dev.cynotro.radar.product;

import dev.cynotro.radar.RadarConfigurator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class StormDataCache {

    private static final StormDataCache INSTANCE = new StormDataCache();

    /**
     * Ticks that must pass before refresh rebuilds a non-empty list.
     */
    private static final long REFRESH_INTERVAL = 60L;

    /**
     * Set before the lookups run, so a failed initialization is never retried.
     */
    private boolean reflectionInit = false;
    private Field clientWeatherHandlerField;
    private Method getStormsMethod;

    private Field stormIdField;
    private Field stormTypeField;
    private Field stageField;
    private Field energyField;
    private Field windspeedField;
    private Field positionField;
    private Field widthField;
    private Field deadField;
    private Field listParticleDebrisField;

    private Method getHailMethod;

    /**
     * Resolved lazily from the first storm type's runtime class, then reused for every later
     * storm.
     */
    private Method getShaderIdMethod;

    public static class StormSnapshot {
        public final long id;
        public final int stormTypeId;
        public final int stage;
        public final int energy;
        public final int windspeed;
        public final float width;
        public final Vec3 position;
        public final boolean dead;

        /**
         * Sum of the weights of all the storm's particles, including particles whose position
         * could not be read.
         */
        public final float debrisCount;

        /**
         * Holds only the particles whose x and z were read successfully.
         */
        public final List<DebrisParticle> debrisParticles;

        /**
         * Raw reflected storm object, kept alongside the copied values.
         */
        public final Object stormObject;

        public StormSnapshot(long id, int stormTypeId, int stage, int energy, int windspeed,
                             float width, Vec3 position, boolean dead, float debrisCount,
                             List<DebrisParticle> debrisParticles, Object stormObject) {
            this.id = id;
            this.stormTypeId = stormTypeId;
            this.stage = stage;
            this.energy = energy;
            this.windspeed = windspeed;
            this.width = width;
            this.position = position;
            this.dead = dead;
            this.debrisCount = debrisCount;
            this.debrisParticles = debrisParticles;
            this.stormObject = stormObject;
        }

        /**
         * A failed type lookup stores -1, so that storm never counts as a supercell.
         */
        public boolean isSupercell() {
            return stormTypeId == EchoTopsProduct.TYPE_SUPERCELL;
        }
    }

    /**
     * 粒子快照：仅世界坐标 + 权重标量
     */
    public static class DebrisParticle {
        public final double x;
        public final double z;
        /** 权重：getParticleWeight() 预算结果 */
        public final float weight;

        public DebrisParticle(double x, double z, float weight) {
            this.x = x;
            this.z = z;
            this.weight = weight;
        }
    }

    /**
     * Cleared and rebuilt in place; getStorms hands out this same list, so callers see it change
     * on the next rebuild.
     */
    private final List<StormSnapshot> storms = new ArrayList<>();
    private long lastRefreshTick = -1;

    public static StormDataCache getInstance() {
        return INSTANCE;
    }

    /**
     * Every lookup uses getField or getMethod, so only public members are found.
     */
    private void initReflection() {
        if (reflectionInit) return;
        reflectionInit = true;

        try {
            Class<?> clientEventsClass = Class.forName("dev.protomanly.pmweather.event.GameBusClientEvents");
            clientWeatherHandlerField = clientEventsClass.getField("weatherHandler");

            Class<?> weatherHandlerClass = Class.forName("dev.protomanly.pmweather.weather.WeatherHandler");
            getStormsMethod = weatherHandlerClass.getMethod("getStorms");

            Class<?> stormClass = Class.forName("dev.protomanly.pmweather.weather.Storm");
            stormIdField = stormClass.getField("ID");
            stormTypeField = stormClass.getField("stormType");
            stageField = stormClass.getField("stage");
            energyField = stormClass.getField("energy");
            windspeedField = stormClass.getField("windspeed");
            positionField = stormClass.getField("position");
            widthField = stormClass.getField("width");
            deadField = stormClass.getField("dead");
            listParticleDebrisField = stormClass.getField("listParticleDebris");

            // Kept in its own try so that a missing hail method leaves only getHailMethod null and
            // the storm lookups stay usable.
            try {
                Class<?> supercellClass = Class.forName("dev.protomanly.pmweather.weather.storms.Supercell");
                getHailMethod = supercellClass.getMethod("getHail", Vec3.class);
            } catch (Exception e) {
                getHailMethod = null;
                RadarConfigurator.LOGGER.debug("StormDataCache: getHail method not found (expected if PMWeather version differs)");
            }

        } catch (Exception e) {
            RadarConfigurator.LOGGER.warn("StormDataCache: Failed to initialize reflection: {}", e.getMessage());
            // Nulling the handler field makes doRefresh return early on every later call; any
            // handles resolved before the failure stay set.
            clientWeatherHandlerField = null;
        }
    }

    /**
     * Returns the storm type's shader id, or -1 when the type is null or any reflective step
     * throws.
     */
    private int getStormTypeLegacyId(Object storm) {
        try {
            Object stormType = stormTypeField.get(storm);
            if (stormType == null) return -1;

            if (getShaderIdMethod == null) {
                getShaderIdMethod = stormType.getClass().getMethod("getShaderId");
            }
            return (int) getShaderIdMethod.invoke(stormType);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Rebuilds unconditionally, ignoring the interval, and stamps the current tick.
     */
    public void forceRefresh(long currentTick) {
        lastRefreshTick = currentTick;
        storms.clear();
        initReflection();
        doRefresh();
    }

    public void refresh(long currentTick) {
        // Example: with a last refresh at tick 100, tick 159 is skipped (59 < 60) and tick 160
        // rebuilds; an empty list always asks for a rebuild.
        boolean needsRefresh = storms.isEmpty() || (currentTick - lastRefreshTick >= REFRESH_INTERVAL);
        if (!needsRefresh) return;

        // When no storms exist the list stays empty, so this check limits rebuilds to one per
        // tick; the initial -1 never matches a real tick.
        if (currentTick == lastRefreshTick) return;
        lastRefreshTick = currentTick;

        storms.clear();
        initReflection();
        doRefresh();
    }

    private void doRefresh() {
        if (clientWeatherHandlerField == null || getStormsMethod == null) return;

        try {
            // Static field, hence the null receiver; no handler yet means no storms are added.
            Object clientHandler = clientWeatherHandlerField.get(null);
            if (clientHandler == null) return;

            @SuppressWarnings("unchecked")
            List<Object> rawStorms = (List<Object>) getStormsMethod.invoke(clientHandler);

            for (Object storm : rawStorms) {
                // Per-storm try, so one unreadable storm is logged and skipped while the rest are
                // still added.
                try {
                    boolean dead = deadField.getBoolean(storm);
                    // Dead storms are dropped here, so every snapshot built below stores dead as
                    // false.
                    if (dead) continue;

                    long id = stormIdField.getLong(storm);
                    int typeId = getStormTypeLegacyId(storm);
                    int stage = stageField.getInt(storm);
                    int energy = energyField.getInt(storm);
                    int windspeed = windspeedField.getInt(storm);
                    float width = widthField.getFloat(storm);
                    Vec3 pos = (Vec3) positionField.get(storm);
                    List<DebrisParticle> particleSnapshots = new ArrayList<>();
                    float debrisCount = 0f;
                    Object debrisListObj = listParticleDebrisField.get(storm);
                    // A null list, a non-list value or an empty list leaves debrisCount at 0 and
                    // the particle list empty.
                    if (debrisListObj instanceof List<?> debrisList && !debrisList.isEmpty()) {
                        debrisCount = collectDebris(debrisList, particleSnapshots);
                    }

                    storms.add(new StormSnapshot(
                            id, typeId, stage, energy, windspeed, width, pos, dead, debrisCount, particleSnapshots,
                        storm
                    ));
                } catch (Exception e) {
                    RadarConfigurator.LOGGER.error("[StormCache] Failed to process storm: {} - {}", storm.getClass().getName(), e.toString());
                }
            }

        } catch (Exception e) {
            RadarConfigurator.LOGGER.error("[StormCache] Failed to iterate storms: {}", e.toString());
        }
    }

    public List<StormSnapshot> getStorms() {
        return storms;
    }

    /**
     * Compares squared horizontal distance and ignores y. Ties keep the first storm found, and an
     * empty cache returns null.
     */
    public StormSnapshot findNearestStorm(Vec3 worldPos) {
        StormSnapshot nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (StormSnapshot storm : storms) {

            double dx = worldPos.x - storm.position.x;
            double dz = worldPos.z - storm.position.z;
            double distSq = dx * dx + dz * dz;

            if (distSq < nearestDist) {
                nearestDist = distSq;
                nearest = storm;
            }
        }

        return nearest;
    }

    /**
     * Static, so it is resolved once for the whole class lifetime rather than per instance.
     */
    private static double pmwStormSize = -1;
    private static boolean stormSizeResolved = false;

    public static double getStormSize() {
        if (!stormSizeResolved) {
            stormSizeResolved = true;

            try {
                Class<?> configClass = Class.forName("dev.protomanly.pmweather.config.ServerConfig");
                Field field = configClass.getField("stormSize");
                pmwStormSize = field.getDouble(null);
                RadarConfigurator.LOGGER.info("[StormCache] Read stormSize from ServerConfig: {}", pmwStormSize);
            } catch (Exception e) {

                // Falls back to 300 silently when the config class or field cannot be read.
                pmwStormSize = 300;
            }
        }
        return pmwStormSize;
    }

    public float getHailAt(StormSnapshot storm, Vec3 worldPos) {
        // Only supercells at stage 2 or above produce hail.
        if (!storm.isSupercell() || storm.stage < 2) return 0;

        double stormSize = getStormSize();

        // The hail core sits at a fixed offset from the storm position: +2000 on x and −900 on z.
        double coreX = storm.position.x + 2000;
        double coreZ = storm.position.z - 900;

        double dist = Math.sqrt((worldPos.x - coreX) * (worldPos.x - coreX) + (worldPos.z - coreZ) * (worldPos.z - coreZ));

        if (dist > stormSize * 4) return 0;

        // Linear falloff over six storm sizes, cut off at four. With size 300 and distance 600
        // this gives 1 − 600/1800 ≈ 0.667; at the cutoff of 1200 it is still 0.333 before dropping
        // to 0.
        float hail = 1.0f - (float) Math.min(dist / (stormSize * 6), 1.0);

        // Stage 2 scales by energy, so energy 50 halves 0.667 to 0.333; stage 3 and above are not
        // scaled.
        if (storm.stage == 2) hail *= storm.energy / 100f;

        return hail;
    }

    private static Field cachedBlockStateField = null;
    private static boolean blockStateFieldResolved = false;

    private static Field particleXField = null;
    private static Field particleZField = null;
    private static boolean particlePosResolved = false;

    /**
     * Resolves once, from the first particle passed in, walking superclasses until one class
     * declares both x and z. If no class does, the fields stay null and no positions are ever
     * read.
     */
    private static void resolveParticlePosFields(Object particle) {
        if (particlePosResolved) return;
        particlePosResolved = true;
        Class<?> cls = particle.getClass();
        while (cls != null) {
            try {
                Field xf = cls.getDeclaredField("x");
                Field zf = cls.getDeclaredField("z");
                xf.setAccessible(true);
                zf.setAccessible(true);
                particleXField = xf;
                particleZField = zf;
                return;
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            }
        }
    }

    private float collectDebris(List<?> particles, List<DebrisParticle> out) {
        if (particles.isEmpty()) return 0f;
        float total = 0f;
        for (Object particle : particles) {
            // The weight is added before the position check, so particles without readable
            // positions still count toward the total.
            float weight = getParticleWeight(particle);
            total += weight;
            resolveParticlePosFields(particle);
            // Particles are skipped only for their position when no x field was resolved.
            if (particleXField == null) continue;
            try {
                double x = particleXField.getDouble(particle);
                double z = particleZField.getDouble(particle);
                out.add(new DebrisParticle(x, z, weight));
            } catch (Exception e) {
                // A particle whose class does not match the cached fields fails here and is left
                // out of the list.
                RadarConfigurator.LOGGER.debug("StormDataCache: particle position read failed: {}", e.toString());
            }
        }
        return total;
    }

    public float countDebrisAt(StormSnapshot storm, Vec3 worldPos, double radius) {
        if (storm == null || storm.debrisParticles == null || storm.debrisParticles.isEmpty()) return 0f;
        // The inclusive circle test uses squares: with radius 8, r2 is 64, so a particle at dx 5
        // and dz 6 (61) counts.
        double r2 = radius * radius;
        float total = 0f;
        for (DebrisParticle p : storm.debrisParticles) {
            double dx = worldPos.x - p.x;
            double dz = worldPos.z - p.z;
            if (dx * dx + dz * dz <= r2) total += p.weight;
        }
        return total;
    }

    private float getParticleWeight(Object particle) {
        String blockId = getParticleBlockId(particle);
        // When the block cannot be identified, the weight falls back to the MEDIUM multiplier.
        if (blockId == null) return DebrisWeight.MEDIUM.getMultiplier();
        return DebrisWeightRegistry.getWeight(blockId).getMultiplier();
    }

    private String getParticleBlockId(Object particle) {
        // The field is resolved once: names are tried in order, each through the full class
        // hierarchy, and the first match wins for all later particles.
        if (!blockStateFieldResolved) {
            blockStateFieldResolved = true;
            String[] candidates = {"blockState", "state", "block"};
            for (String name : candidates) {
                Class<?> cls = particle.getClass();
                while (cls != null) {
                    try {
                        cachedBlockStateField = cls.getDeclaredField(name);
                        cachedBlockStateField.setAccessible(true);

                        break;
                    } catch (NoSuchFieldException e) {

                        cls = cls.getSuperclass();
                    }
                }
                if (cachedBlockStateField != null) break;
            }

        }
        if (cachedBlockStateField == null) return null;
        try {
            Object stateObj = cachedBlockStateField.get(particle);
            // A matched field holding anything but a BlockState yields null, so that particle gets
            // the MEDIUM weight.
            if (!(stateObj instanceof BlockState blockState)) return null;
            ResourceLocation key = BuiltInRegistries.BLOCK.getKey(blockState.getBlock());
            if (key == null) return null;
            // Registry key as namespace:path text, the form DebrisWeightRegistry is queried with.
            return key.toString();
        } catch (Exception e) {
            RadarConfigurator.LOGGER.debug("StormDataCache: blockstate field read failed: {}", e.toString());
            return null;
        }
    }

    public float calcDebrisBall(Vec3 worldPos, StormSnapshot storm) {

        if (storm == null || !storm.isSupercell() || storm.stage < 2) return 0;
        double dx = worldPos.x - storm.position.x;
        double dz = worldPos.z - storm.position.z;
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Example: a storm size of 300 gives a range of 120.
        double range = getStormSize() / 2.5;
        if (dist >= range) return 0;

        float w;
        // Stage 2 spans 0 to 40 by energy; stage 3 and above start at 40 plus windspeed.
        if (storm.stage == 2) w = (storm.energy / 100f) * 40f;
        else w = 40f + storm.windspeed;

        // Anything above 60 keeps only 80% of the excess: w = 100 becomes 92.
        if (w > 60f) w -= (w - 60f) * 0.2f;

        // Normalizes against 70% of the range, so with range 120 the ball fades out at 84.
        double normDist = dist / (range * 0.7);
        if (normDist > 1.0) return 0;
        float falloff = (float) Math.pow(1.0 - Math.min((float) normDist, 1f), 1.5);

        // Example: stage 3, windspeed 60, distance 0 gives a falloff of 1 and sqrt(min(0.92, 1)) ≈
        // 0.959.
        float baseIntensity = (float) Math.sqrt(Math.min(falloff * w / 100f, 1f));

        if (storm.stage == 2) {
            return baseIntensity * 0.3f;
        }
        // Ranges from 0.3 with no debris to 1.0 at 500 weighted debris; with 250 it is 0.65, so
        // 0.959 becomes ≈ 0.624.
        float debrisAmplifier = 0.3f + 0.7f * Math.min(storm.debrisCount / 500f, 1f);
        return baseIntensity * debrisAmplifier;
    }
}
