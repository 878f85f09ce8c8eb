/*
 * Mod entry point that sets up registries, event wiring and network setup. Deferred registers
 * queue the configurator item, the wall radar block with its block entity type and block item, and
 * a creative tab. The constructor runs compat and debris-weight setup, attaches each register to
 * the mod event bus, and subscribes this object and a RadarCycleHandler to the game bus. On the
 * game bus it adds two commands, passes each post server tick to DebrisCommand, and sends the
 * current radar product to each player who logs in on the server.
 */
package dev.cynotro.radar;

import com.mojang.logging.LogUtils;

import dev.cynotro.radar.compat.PMWeatherAPICompat;
import dev.cynotro.radar.config.RadarColorConfig;
import dev.cynotro.radar.debug.CCWeightCommand;
import dev.cynotro.radar.debug.DebrisCommand;
import dev.cynotro.radar.item.RadarConfiguratorItem;
import dev.cynotro.radar.network.RadarNetwork;
import dev.cynotro.radar.product.DebrisWeightRegistry;
import dev.cynotro.radar.wallradar.block.WallRadarBlock;
import dev.cynotro.radar.wallradar.block.WallRadarBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(RadarConfigurator.MODID)
public class RadarConfigurator {
    public static final String MODID = "pmwure";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * These registers only queue entries; nothing is created until each one is attached to the mod
     * event bus in the constructor.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    public static final DeferredHolder<Item, RadarConfiguratorItem> RADAR_CONFIGURATOR =
        ITEMS.register("radar_configurator", () -> new RadarConfiguratorItem(new Item.Properties().stacksTo(1)));

    /**
     * Every state of the block gives light level 7, and noOcclusion keeps neighbouring faces drawn
     * behind it.
     */
    public static final DeferredBlock<WallRadarBlock> WALL_RADAR =
        BLOCKS.registerBlock("wall_radar", WallRadarBlock::new,
            BlockBehaviour.Properties.of().strength(2.0f).noOcclusion()
                .lightLevel(state -> 7));

    /**
     * The supplier calls WALL_RADAR.get(), which only works once the block register has filled
     * that entry. The wall radar is the only valid block for this type, and build(null) passes no
     * data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WallRadarBlockEntity>> WALL_RADAR_BE =
        BLOCK_ENTITIES.register("wall_radar", () -> BlockEntityType.Builder.of(WallRadarBlockEntity::new, WALL_RADAR.get()).build(null));

    /**
     * The block item uses the same "wall_radar" id as the block, but in the item registry.
     */
    public static final DeferredHolder<Item, BlockItem> WALL_RADAR_ITEM =
        ITEMS.register("wall_radar", () -> new BlockItem(WALL_RADAR.get(), new Item.Properties()));

    /**
     * The tab lists both items in this order, and its icon stack is built lazily from the
     * configurator item.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CREATIVE_TAB =
        CREATIVE_TABS.register("pmwure", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.pmwure"))
            .icon(() -> new ItemStack(RADAR_CONFIGURATOR.get()))
            .displayItems((params, output) -> {
                output.accept(RADAR_CONFIGURATOR.get());
                output.accept(WALL_RADAR_ITEM.get());
            })
            .build());

    public RadarConfigurator(IEventBus modEventBus) {
        PMWeatherAPICompat.init();

        DebrisWeightRegistry.init();

        ITEMS.register(modEventBus);
        BLOCKS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);

        // Registering this instance sends game-bus events to the @SubscribeEvent methods below;
        // the mod bus is a separate bus.
        NeoForge.EVENT_BUS.register(this);

        NeoForge.EVENT_BUS.register(new RadarCycleHandler());

        // Payload registration is a mod-bus event, so it is added here and not on the game bus.
        modEventBus.addListener(RadarNetwork::register);

        LOGGER.info("PMWU Radar Extras initialized!");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        DebrisCommand.register(event.getDispatcher());
        CCWeightCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // The Post phase runs after the server has finished its tick work.
        DebrisCommand.onServerTick(event.getServer());
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match skips any player that is not a ServerPlayer, because the sync call
        // needs the server-side type.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // This gives a player who joins after a product change the same product that players
            // already online received.
            RadarNetwork.syncToPlayer(serverPlayer, RadarColorConfig.getCurrentProduct());
        }
    }
}
