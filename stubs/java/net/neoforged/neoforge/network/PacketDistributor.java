// Stand-in for NeoForge 21.1 (not served by any reachable registry): written from the mod's calls.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Sends a payload to players: encoded with its codec, decoded and handed to the client handler. */
public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(player, payload);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        for (ServerPlayer player : List.copyOf(ServerLifecycleHooks.getCurrentServer().getPlayers())) deliver(player, payload);
    }

    /**
     * Unlike NeoForge, which sends the payload over each player's connection, this stub encodes
     * and decodes it in process and calls the client handler directly.
     */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registered<T> registered = (PayloadRegistrar.Registered<T>) PayloadRegistrar.get(payload.type().id());
        if (registered == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        ByteBuf wire = Unpooled.buffer();
        registered.codec().encode(wire, (T) payload);
        int size = wire.readableBytes();
        T received = registered.codec().decode(wire);
        System.out.println("[network] " + payload.type().id() + " to " + player.getName() + " (" + size + " bytes): " + received);
        registered.clientHandler().handle(received, task -> {
            CompletableFuture<Void> done = new CompletableFuture<>();
            Minecraft.getInstance().execute(() -> {
                task.run();
                done.complete(null);
            });
            return done;
        });
    }
}
