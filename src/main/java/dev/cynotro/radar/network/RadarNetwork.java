/*
 * Registers a server-to-client payload that carries the selected radar product, and sends it. The
 * server sends the product's ordinal to one player or to all players. The client handler maps that
 * ordinal back to a RadarProduct and passes it to RadarColorConfig.applySyncedProduct.
 */
package dev.cynotro.radar.network;

import dev.cynotro.radar.config.RadarColorConfig;
import dev.cynotro.radar.product.RadarProduct;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class RadarNetwork {

    private static final String PROTOCOL_VERSION = "1";

    private RadarNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        registrar.playToClient(
            SyncRadarProductPayload.TYPE,
            SyncRadarProductPayload.STREAM_CODEC,
            RadarNetwork::handleOnClient
        );
    }

    private static void handleOnClient(SyncRadarProductPayload payload, IPayloadContext context) {
        // enqueueWork moves the body off the network thread onto the client main thread, so the
        // config is changed there.
        context.enqueueWork(() -> {
            RadarProduct[] values = RadarProduct.values();
            int idx = payload.productOrdinal();
            // An ordinal outside the enum's range falls back to NONE instead of throwing; with
            // three constants, 5 or -1 gives NONE.
            RadarProduct product = (idx >= 0 && idx < values.length) ? values[idx] : RadarProduct.NONE;
            RadarColorConfig.applySyncedProduct(product);
        });
    }

    public static void syncToAll(RadarProduct product) {
        // Only the ordinal travels, so both sides must declare the RadarProduct constants in the
        // same order.
        PacketDistributor.sendToAllPlayers(new SyncRadarProductPayload(product.ordinal()));
    }

    public static void syncToPlayer(ServerPlayer player, RadarProduct product) {
        PacketDistributor.sendToPlayer(player, new SyncRadarProductPayload(product.ordinal()));
    }
}
