/*
 * Hooks the client into two NeoForge event buses: a game-bus handler opens RadarConfiguratorScreen
 * when a sneaking player right-clicks while holding the Radar Configurator item, and a mod-bus
 * handler registers WallRadarRenderer for the wall radar block entity type. Both nested classes
 * are subscribed through their EventBusSubscriber annotations and load only on the client
 * distribution, so nothing else has to register them.
 */
package dev.cynotro.radar.client;

import dev.cynotro.radar.RadarConfigurator;
import dev.cynotro.radar.wallradar.client.WallRadarRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Client-side setup for the Radar Configurator mod.
 */
public class ClientSetup {
    
    /**
     * Client-side game event handlers.
     */
    @EventBusSubscriber(modid = RadarConfigurator.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static class ClientGameEvents {
        
        /**
         * Handle right-clicking with the Radar Configurator.
         * Opens the configuration GUI when sneaking and right-clicking.
         */
        @SubscribeEvent
        public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
            // Only handle on client side
            if (!event.getLevel().isClientSide()) {
                return;
            }
            
            Player player = event.getEntity();
            // Sneaking is tested before the item, so a plain right-click with any item returns at
            // once without touching the event.
            if (!player.isShiftKeyDown()) {
                return;
            }
            
            ItemStack stack = event.getItemStack();
            // Any other item ends the handler here; for the configurator the event is left
            // uncanceled and the only effect is opening the screen.
            if (!stack.is(RadarConfigurator.RADAR_CONFIGURATOR.get())) {
                return;
            }
            
            // Open the configuration screen
            Minecraft.getInstance().setScreen(new RadarConfiguratorScreen());
        }
    }

    /**
     * Client-side mod bus handlers.
     */
    @EventBusSubscriber(modid = RadarConfigurator.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // WallRadarRenderer::new acts as the factory called with the renderer context;
            // WALL_RADAR_BE is resolved with get() inside this event, after block entity types
            // have been registered.
            event.registerBlockEntityRenderer(RadarConfigurator.WALL_RADAR_BE.get(), WallRadarRenderer::new);
        }
    }
}
