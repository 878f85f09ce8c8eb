/*
 * Network payload holding one radar product ordinal, identified by a fixed resource location and
 * encoded as a single variable-length int.
 */
package dev.cynotro.radar.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncRadarProductPayload(int productOrdinal) implements CustomPacketPayload {

    public static final Type<SyncRadarProductPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("pmwure", "sync_radar_product"));

    /**
     * Maps the record to and from its one int; VAR_INT keeps ordinals below 128 to a single byte.
     */
    public static final StreamCodec<ByteBuf, SyncRadarProductPayload> STREAM_CODEC =
        ByteBufCodecs.VAR_INT.map(SyncRadarProductPayload::new, SyncRadarProductPayload::productOrdinal);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
