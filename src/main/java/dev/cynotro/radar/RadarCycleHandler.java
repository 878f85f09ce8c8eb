/*
 * Handles main-hand, non-crouching right-clicks on an external radar block and steps it through
 * four displays. Each display is a pair of values: a block-state mode and a global RadarProduct
 * held in RadarColorConfig. The block class, its mode property and the mode constants are found by
 * reflection on the first click and cached in static fields. If that lookup fails, the handler
 * stays inactive for the rest of the run. On the server, each step writes the new block state,
 * stores the new product, syncs it to all players and shows the mode name on the action bar.
 */
package dev.cynotro.radar;

import dev.cynotro.radar.config.RadarColorConfig;
import dev.cynotro.radar.network.RadarNetwork;
import dev.cynotro.radar.product.RadarProduct;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class RadarCycleHandler {

    /**
     * reflectionInit is set before the lookup is tried, so the lookup runs at most once, even
     * after a failure. After a failure, reflectionFailed lets every later click pass through
     * untouched.
     */
    private static boolean reflectionInit = false;
    private static boolean reflectionFailed = false;
    private static Class<?> radarBlockClass;
    /**
     * The property is a raw type because the mode enum is not known at compile time.
     */
    private static EnumProperty radarModeProperty;
    /**
     * These enum constants are matched by name. Comparing them with == against block-state values
     * works because each enum constant is a single instance.
     */
    private static Object modeReflectivity, modeVelocity, modeIR;

    private static void initReflection() {
        if (reflectionInit) return;
        reflectionInit = true;

        try {
            radarBlockClass = Class.forName("dev.protomanly.pmweather.block.RadarBlock");
            RadarConfigurator.LOGGER.info("[RE-Cycle] Found RadarBlock class: {}", radarBlockClass.getName());

            // getField finds public fields only, and get(null) reads a static field.
            Field radarModeField = radarBlockClass.getField("RADAR_MODE");
            radarModeProperty = (EnumProperty) radarModeField.get(null);
            RadarConfigurator.LOGGER.info("[RE-Cycle] Found RADAR_MODE property: {}", radarModeProperty);

            Class<?> modeClass = Class.forName("dev.protomanly.pmweather.block.RadarBlock$Mode");
            RadarConfigurator.LOGGER.info("[RE-Cycle] Found Mode enum with {} constants", modeClass.getEnumConstants().length);
            for (Object c : modeClass.getEnumConstants()) {
                String name = ((Enum<?>) c).name();
                RadarConfigurator.LOGGER.info("[RE-Cycle]   Mode constant: {}", name);
                // Any other constants are ignored, and arrow cases never fall through.
                switch (name) {
                    case "REFLECTIVITY" -> modeReflectivity = c;
                    case "VELOCITY" -> modeVelocity = c;
                    case "IR" -> modeIR = c;
                }
            }

            // A missing constant marks the lookup as failed but leaves radarBlockClass set; the
            // click handler checks reflectionFailed as well.
            if (modeReflectivity == null || modeVelocity == null || modeIR == null) {
                RadarConfigurator.LOGGER.error("[RE-Cycle] FAILED: Missing mode constants! REFL={}, VEL={}, IR={}", modeReflectivity, modeVelocity, modeIR);
                reflectionFailed = true;
            } else {
                RadarConfigurator.LOGGER.info("[RE-Cycle] All mode constants resolved successfully");
            }
        } catch (Exception e) {
            RadarConfigurator.LOGGER.error("[RE-Cycle] Reflection init FAILED: {}", e.toString());
            reflectionFailed = true;
            // The class is cleared so the null check in the click handler also stops processing.
            radarBlockClass = null;
        }
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // This event fires once for each hand, so handling only the main hand keeps a click from
        // cycling twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Level level = event.getLevel();
        Player player = event.getEntity();

        // Crouching clicks are left to the default handling.
        if (player.isCrouching()) return;

        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        // This is called on every click, but it returns at once after the first call.
        initReflection();
        if (reflectionFailed || radarBlockClass == null) return;

        if (!radarBlockClass.isInstance(state.getBlock())) return;

        // The event is cancelled on both sides, before the side check, so neither side runs the
        // block's own use action and both report SUCCESS.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        // Only the server changes state; the client has already cancelled the event.
        if (level.isClientSide()) return;

        // The mode is stored on each block, while the product is shared by all radars.
        Object currentMode = state.getValue(radarModeProperty);
        RadarProduct currentProduct = RadarColorConfig.getCurrentProduct();

        RadarConfigurator.LOGGER.info("[RE-Cycle] Click! currentMode={}, currentProduct={}", currentMode, currentProduct);

        // Example: a radar in VELOCITY mode with product NONE takes the second branch, giving IR
        // mode with ECHO_TOPS. Echo Tops and Correlation Coefficient both use IR mode and differ
        // only by product, so the product branches do not look at the mode.
        Object nextMode;
        RadarProduct nextProduct;
        String modeName;

        // Cycle: Reflectivity -> Velocity -> Echo Tops -> Correlation Coefficient -> Reflectivity
        if (currentMode == modeReflectivity && currentProduct == RadarProduct.NONE) {
            nextMode = modeVelocity;
            nextProduct = RadarProduct.NONE;
            modeName = "Velocity";
        } else if (currentMode == modeVelocity && currentProduct == RadarProduct.NONE) {
            nextMode = modeIR;
            nextProduct = RadarProduct.ECHO_TOPS;
            modeName = "Echo Tops";
        } else if (currentProduct == RadarProduct.ECHO_TOPS) {
            nextMode = modeIR;
            nextProduct = RadarProduct.CORRELATION_COEFFICIENT;
            modeName = "Correlation Coefficient";
        } else if (currentProduct == RadarProduct.CORRELATION_COEFFICIENT) {
            nextMode = modeReflectivity;
            nextProduct = RadarProduct.NONE;
            modeName = "Reflectivity";
        } else {
            // This branch is reached when the product is NONE and the mode is IR (or some other
            // mode), or when the product is not one of the three checked. The radar then goes to
            // Velocity.
            RadarConfigurator.LOGGER.warn("[RE-Cycle] Hit fallback! mode={}, product={}", currentMode, currentProduct);
            nextMode = modeVelocity;
            nextProduct = RadarProduct.NONE;
            modeName = "Velocity";
        }

        RadarConfigurator.LOGGER.info("[RE-Cycle] Transitioning to: {} (blockstate={})", modeName, nextMode);

        // The Comparable cast is needed because the property is raw. setBlockAndUpdate stores the
        // state and notifies neighbours and clients.
        level.setBlockAndUpdate(pos, state.setValue(radarModeProperty, (Comparable) nextMode));

        // Because the product is global, another radar still in VELOCITY mode will take the
        // ECHO_TOPS branch on its next click once this one reaches Echo Tops.
        RadarColorConfig.setCurrentProduct(nextProduct);

        RadarNetwork.syncToAll(nextProduct);

        // Passing true shows the message on the action bar instead of in chat.
        player.displayClientMessage(Component.literal("Radar: " + modeName), true);
    }
}
