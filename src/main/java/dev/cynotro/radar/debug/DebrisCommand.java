/*
 * Adds the /pmwure debris commands, which read tornado data from the PMWeather mod only through
 * reflection and send it to chat and to DebrisLogger. initReflection resolves the server-side
 * classes, fields and getStorms once, and every reader checks stormClass first to learn whether
 * that worked. getClientDebrisCount then uses the same handles on the client WeatherHandler to
 * count debris particles. The bare command takes one snapshot of the nearest qualifying storm,
 * while auto and stop flip a static flag that onServerTick polls, logging every grounded supercell
 * at stage 3 or above in all levels once per interval.
 */
package dev.cynotro.radar.debug;

import com.mojang.brigadier.CommandDispatcher;

import dev.cynotro.radar.product.EchoTopsProduct;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class DebrisCommand {

    // Lazy-init reflection
    private static boolean reflectionInit = false;
    /**
     * Handles filled by initReflection. On any lookup failure only stormClass is reset to null, so
     * callers test that field alone before using the rest.
     */
    private static Class<?> gameBusEventsClass;
    private static Field managersField;
    private static Method getStormsMethod;
    private static Class<?> stormClass;
    private static Field stormIdField;
    private static Field stormTypeField;
    private static Field stageField;
    private static Field energyField;
    private static Field windspeedField;
    private static Field widthField;
    private static Field positionField;
    private static Field tornadoOnGroundTicksField;
    private static Field deadField;
    private static Field listParticleDebrisField;

    // Client reflection for accessing WeatherHandler with debris lists
    private static boolean clientReflectionInit = false;
    /**
     * Null when GameBusClientEvents or its weatherHandler field cannot be found, in which case
     * getClientDebrisCount returns -1.
     */
    private static Field clientWeatherHandlerField;

    // Auto-logging state
    private static boolean autoLogging = false;
    /**
     * Counts onServerTick calls since the last pass. toggleAutoLog sets it to 0, so the first log
     * comes a full interval after logging is enabled.
     */
    private static int autoLogTickCounter = 0;
    private static final int AUTO_LOG_INTERVAL = 60; // Every 3 seconds (60 ticks)

    /**
     * Everything under debris needs permission level 2. The bare literal runs a snapshot, auto
     * toggles periodic logging, and stop can only disable it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("pmwure")
                        .then(Commands.literal("debris")
                                .requires(src -> src.hasPermission(2))
                                .executes(ctx -> snapshotDebris(ctx.getSource()))
                                .then(Commands.literal("auto")
                                        .executes(ctx -> toggleAutoLog(ctx.getSource()))
                                )
                                .then(Commands.literal("stop")
                                        .executes(ctx -> stopAutoLog(ctx.getSource()))
                                )
                        )
        );
    }

    /**
     * The flag is set before the lookups, so a failed attempt is never retried and PMWeather
     * counts as absent for the rest of the run.
     */
    private static void initReflection() {
        if (reflectionInit) return;
        reflectionInit = true;
        try {
            gameBusEventsClass = Class.forName("dev.protomanly.pmweather.event.GameBusEvents");
            managersField = gameBusEventsClass.getField("MANAGERS");

            Class<?> weatherHandlerClass = Class.forName("dev.protomanly.pmweather.weather.WeatherHandler");
            getStormsMethod = weatherHandlerClass.getMethod("getStorms");

            stormClass = Class.forName("dev.protomanly.pmweather.weather.Storm");
            stormIdField = stormClass.getField("ID");
            stormTypeField = stormClass.getField("stormType");
            stageField = stormClass.getField("stage");
            energyField = stormClass.getField("energy");
            windspeedField = stormClass.getField("windspeed");
            widthField = stormClass.getField("width");
            positionField = stormClass.getField("position");
            tornadoOnGroundTicksField = stormClass.getField("tornadoOnGroundTicks");
            deadField = stormClass.getField("dead");
            listParticleDebrisField = stormClass.getField("listParticleDebris");

        } catch (Exception e) {
            // Nulling stormClass marks the whole set unusable, even when some earlier handles did
            // resolve.
            stormClass = null;
        }
    }

    /**
     * Resolved separately from initReflection and also tried only once, so a missing client class
     * leaves the server-side readers working.
     */
    private static void initClientReflection() {
        if (clientReflectionInit) return;
        clientReflectionInit = true;
        try {
            Class<?> clientEventsClass = Class.forName("dev.protomanly.pmweather.event.GameBusClientEvents");
            clientWeatherHandlerField = clientEventsClass.getField("weatherHandler");
        } catch (Exception e) {
            clientWeatherHandlerField = null;
        }
    }

    /**
     * Finds the storm with the same ID in the client handler's storm list and returns the size of
     * its listParticleDebris. Returns -1 when the client handler is missing, no storm matches or
     * reflection throws, and 0 when the debris field does not hold a List. It reuses
     * getStormsMethod, stormIdField and listParticleDebrisField, so initReflection must have run
     * first, as it does in both callers.
     */
    private static int getClientDebrisCount(long stormId) {
        initClientReflection();
        if (clientWeatherHandlerField == null || getStormsMethod == null) return -1;
        try {
            // Static field, hence the null receiver. A null value means there is no client
            // handler, which is reported as -1.
            Object clientHandler = clientWeatherHandlerField.get(null);
            if (clientHandler == null) return -1;

            List<?> clientStorms = (List<?>) getStormsMethod.invoke(clientHandler);
            for (Object s : clientStorms) {
                long id = stormIdField.getLong(s);
                if (id == stormId) {
                    Object debrisList = listParticleDebrisField.get(s);
                    if (debrisList instanceof List<?> list) return list.size();
                    return 0;
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * Returns the getShaderId value, or -1 when the type is null or the call fails. Callers keep
     * only storms where this is TYPE_SUPERCELL (0), so -1 always excludes the storm.
     */
    private static int getStormTypeLegacyId(Object storm) {
        try {
            Object stormType = stormTypeField.get(storm);
            if (stormType == null) return -1;
            // The method is looked up on the runtime class of the type object on every call, so
            // any stormType class that exposes getShaderId works here.
            var getShaderIdMethod = stormType.getClass().getMethod("getShaderId");
            return (int) getShaderIdMethod.invoke(stormType);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reports the live supercell at stage 3 or above that is nearest the player, and logs
     * one line for it. Returns 1 when a report is shown and 0 on failure.
     */
    private static int snapshotDebris(CommandSourceStack source) {
        // The log header is written on the first snapshot even if the snapshot then fails.
        initReflection();
        DebrisLogger.init();

        if (stormClass == null) {
            source.sendFailure(Component.literal("PMWeather not available"));
            return 0;
        }

        // getPlayer yields null for non-player sources such as the server console.
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("Must be run by a player"));
            return 0;
        }

        ServerLevel level = player.serverLevel();
        Vec3 playerPos = player.position();

        try {
            // MANAGERS is a static map keyed by dimension. If the field does not hold a Map, the
            // cast throws and the catch below reports it.
            @SuppressWarnings("unchecked")
            Map<Object, Object> managers = (Map<Object, Object>) managersField.get(null);
            // Only the player's own dimension is searched.
            Object weatherHandler = managers.get(level.dimension());

            if (weatherHandler == null) {
                source.sendFailure(Component.literal("No weather handler for this dimension"));
                return 0;
            }

            List<?> storms = (List<?>) getStormsMethod.invoke(weatherHandler);
            if (storms.isEmpty()) {
                source.sendFailure(Component.literal("No active storms"));
                return 0;
            }

            // Keeps the closest storm that is alive, is a supercell and is at stage 3 or higher.
            // The strict < keeps the earlier storm when two are the same distance away.
            Object nearestTornado = null;
            double nearestDist = Double.MAX_VALUE;

            for (Object storm : storms) {
                if (deadField.getBoolean(storm)) continue;
                int type = getStormTypeLegacyId(storm);
                if (type != EchoTopsProduct.TYPE_SUPERCELL) continue;
                int stage = stageField.getInt(storm);
                if (stage < 3) continue;

                Vec3 stormPos = (Vec3) positionField.get(storm);
                double dist = playerPos.distanceTo(stormPos);
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearestTornado = storm;
                }
            }

            // With no qualifying storm, every live supercell is listed regardless of stage.
            // Nothing is logged and the command still counts as a success.
            if (nearestTornado == null) {
                source.sendSystemMessage(
                        Component.literal("No active tornadoes found. Active supercells:")
                                .withStyle(ChatFormatting.YELLOW)
                );
                for (Object storm : storms) {
                    if (deadField.getBoolean(storm)) continue;
                    int type = getStormTypeLegacyId(storm);
                    if (type != EchoTopsProduct.TYPE_SUPERCELL) continue;

                    long id = stormIdField.getLong(storm);
                    int stage = stageField.getInt(storm);
                    int energy = energyField.getInt(storm);
                    int windspeed = windspeedField.getInt(storm);
                    Vec3 pos = (Vec3) positionField.get(storm);
                    double dist = playerPos.distanceTo(pos);

                    source.sendSystemMessage(
                            Component.literal(String.format("  Storm %d: Stage %d, Energy %d, Wind %d mph, %.0f blocks away",
                                            id, stage, energy, windspeed, dist))
                                    .withStyle(ChatFormatting.GRAY)
                    );
                }
                return 1;
            }

            // Read all tornado data
            long stormId = stormIdField.getLong(nearestTornado);
            int stage = stageField.getInt(nearestTornado);
            int energy = energyField.getInt(nearestTornado);
            int windspeed = windspeedField.getInt(nearestTornado);
            float width = widthField.getFloat(nearestTornado);
            int torGroundTicks = tornadoOnGroundTicksField.getInt(nearestTornado);

            // Get client-side debris count
            int debrisCount = getClientDebrisCount(stormId);
            String debrisNote = "";
            if (debrisCount < 0) {
                debrisCount = 0;
                debrisNote = " (client handler unavailable)";
            }

            // Log to file
            DebrisLogger.log(stormId, windspeed, width, torGroundTicks, debrisCount, stage, energy);

            // Display to chat
            MutableComponent header = Component.literal("=== Tornado Debris Report ===")
                    .withStyle(ChatFormatting.GOLD);
            source.sendSystemMessage(header);

            source.sendSystemMessage(
                    Component.literal(String.format("Storm ID: %d", stormId))
                            .withStyle(ChatFormatting.WHITE)
            );
            source.sendSystemMessage(
                    Component.literal(String.format("Stage: %d | Energy: %d", stage, energy))
                            .withStyle(ChatFormatting.WHITE)
            );
            // Colour bands: 111 mph and up is red, 40 to 110 is yellow, and below 40 is green. For
            // example, 95 mph shows yellow.
            source.sendSystemMessage(
                    Component.literal(String.format("Windspeed: %d mph", windspeed))
                            .withStyle(windspeed >= 111 ? ChatFormatting.RED :
                                    windspeed >= 40 ? ChatFormatting.YELLOW : ChatFormatting.GREEN)
            );
            source.sendSystemMessage(
                    Component.literal(String.format("Width: %.1f blocks", width))
                            .withStyle(ChatFormatting.WHITE)
            );
            // Seconds assume 20 ticks per second, so 130 ticks shows as 6.5 sec. Any ground
            // contact at all turns the line red.
            source.sendSystemMessage(
                    Component.literal(String.format("Ground Contact: %d ticks (%.1f sec)",
                                    torGroundTicks, torGroundTicks / 20f))
                            .withStyle(torGroundTicks > 0 ? ChatFormatting.RED : ChatFormatting.GRAY)
            );
            // More than 100 particles is red, 1 to 100 is yellow and 0 is grey. An unavailable
            // count also shows grey because it was set to 0 above.
            source.sendSystemMessage(
                    Component.literal(String.format("Debris Particles: %d%s", debrisCount, debrisNote))
                            .withStyle(debrisCount > 100 ? ChatFormatting.RED :
                                    debrisCount > 0 ? ChatFormatting.YELLOW : ChatFormatting.GRAY)
            );
            source.sendSystemMessage(
                    Component.literal(String.format("Distance: %.0f blocks", nearestDist))
                            .withStyle(ChatFormatting.GRAY)
            );
            // This path matches DebrisLogger's LOG_PATH, which is relative to the working
            // directory.
            source.sendSystemMessage(
                    Component.literal("Logged to logs/pmwu-re-debris.log")
                            .withStyle(ChatFormatting.DARK_GRAY)
            );

        } catch (Exception e) {
            // Any reflection or cast failure in the block ends here with the exception message.
            // Report lines already sent stay in chat.
            source.sendFailure(Component.literal("Error: " + e.getMessage()));
            return 0;
        }

        return 1;
    }

    /**
     * Each call flips the flag, so running auto twice turns logging off again. Enabling calls
     * DebrisLogger.init so that the header exists before onServerTick writes rows.
     */
    private static int toggleAutoLog(CommandSourceStack source) {
        autoLogging = !autoLogging;
        autoLogTickCounter = 0;
        if (autoLogging) {
            DebrisLogger.init();
            DebrisLogger.logSummary("=== Auto-logging started ===");
            source.sendSystemMessage(
                    Component.literal("Debris auto-logging ENABLED (every 3 seconds)")
                            .withStyle(ChatFormatting.GREEN)
            );
        } else {
            DebrisLogger.logSummary("=== Auto-logging stopped ===");
            source.sendSystemMessage(
                    Component.literal("Debris auto-logging DISABLED")
                            .withStyle(ChatFormatting.RED)
            );
        }
        return 1;
    }

    /**
     * Unlike toggleAutoLog, this never enables logging and leaves the tick counter unchanged.
     * toggleAutoLog resets the counter on the next start.
     */
    private static int stopAutoLog(CommandSourceStack source) {
        if (autoLogging) {
            autoLogging = false;
            DebrisLogger.logSummary("=== Auto-logging stopped ===");
            source.sendSystemMessage(
                    Component.literal("Debris auto-logging DISABLED")
                            .withStyle(ChatFormatting.RED)
            );
        } else {
            source.sendSystemMessage(
                    Component.literal("Auto-logging was not active")
                            .withStyle(ChatFormatting.GRAY)
            );
        }
        return 1;
    }

    /**
     * Returns at once while logging is off. Otherwise it counts calls and runs one pass on every
     * 60th call; at one call per tick and 20 ticks per second, that is the three-second interval.
     * A pass visits every level, not only the one of the player who enabled logging, and logs only
     * live supercells at stage 3 or above with positive ground ticks.
     */
    public static void onServerTick(MinecraftServer server) {
        if (!autoLogging) return;
        autoLogTickCounter++;
        if (autoLogTickCounter < AUTO_LOG_INTERVAL) return;
        autoLogTickCounter = 0;

        initReflection();
        if (stormClass == null) return;

        // One exception abandons the rest of this pass, including any later levels. The next
        // attempt comes a full interval later.
        try {
            @SuppressWarnings("unchecked")
            Map<Object, Object> managers = (Map<Object, Object>) managersField.get(null);

            for (ServerLevel level : server.getAllLevels()) {
                Object weatherHandler = managers.get(level.dimension());
                if (weatherHandler == null) continue;

                List<?> storms = (List<?>) getStormsMethod.invoke(weatherHandler);
                for (Object storm : storms) {
                    if (deadField.getBoolean(storm)) continue;
                    int type = getStormTypeLegacyId(storm);
                    if (type != EchoTopsProduct.TYPE_SUPERCELL) continue;
                    int stage = stageField.getInt(storm);
                    if (stage < 3) continue;

                    int torGroundTicks = tornadoOnGroundTicksField.getInt(storm);
                    if (torGroundTicks <= 0) continue; // Only log tornadoes on the ground

                    long stormId = stormIdField.getLong(storm);
                    int energy = energyField.getInt(storm);
                    int windspeed = windspeedField.getInt(storm);
                    float width = widthField.getFloat(storm);

                    // Uses the same -1-to-0 mapping as the snapshot but adds no note, so the file
                    // cannot show whether the client count was available.
                    int debrisCount = getClientDebrisCount(stormId);
                    if (debrisCount < 0) debrisCount = 0;

                    DebrisLogger.log(stormId, windspeed, width, torGroundTicks, debrisCount, stage, energy);
                }
            }
        } catch (Exception e) {
            // Silently fail on tick
        }
    }
}
