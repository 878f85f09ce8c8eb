// Stand-in for PMWeather (not served by any reachable registry): written from the mod's calls.
package dev.protomanly.pmweather.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.protomanly.pmweather.block.RadarBlock;
import dev.protomanly.pmweather.block.entity.RadarBlockEntity;
import dev.protomanly.pmweather.event.GameBusClientEvents;
import dev.protomanly.pmweather.util.ColorTables;
import dev.protomanly.pmweather.weather.WeatherHandler;

import java.awt.Color;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.nullved.pmweatherapi.client.render.PixelRenderData;
import net.nullved.pmweatherapi.radar.RadarMode;

/**
 * Draws the radar picture on top of the radar block: GRID x GRID pixels covering RANGE blocks
 * each way around it, pixel (i, j) growing east with i and south with j.
 */
public class RadarRenderer implements BlockEntityRenderer<BlockEntity> {
    public static final int GRID = 48;
    public static final double RANGE = 600;

    public RadarRenderer(BlockEntityRendererProvider.Context context) {
    }

    /** The world position of pixel (i, j) of a radar at pos. */
    public static Vec3 pixelPos(BlockPos pos, int i, int j) {
        return new Vec3(pos.getX() + ((i + 0.5) / GRID * 2 - 1) * RANGE, pos.getY(), pos.getZ() + ((j + 0.5) / GRID * 2 - 1) * RANGE);
    }

    /** IR from reflectivity: 10 per dBZ up to 10 dBZ, 2.5 per dBZ up to 50, then 7.5 per dBZ. */
    public static float irFromDbz(float dbz) {
        return dbz <= 10 ? dbz * 10 : dbz <= 50 ? 100 + (dbz - 10) * 2.5f : dbz * 7.5f - 175;
    }

    @Override
    public void render(BlockEntity be, float partialTicks, PoseStack poseStack, MultiBufferSource multiBuffer, int combinedLight, int combinedOverlay) {
        WeatherHandler handler = GameBusClientEvents.weatherHandler;
        RadarBlock.Mode mode = be.getBlockState().getValue(RadarBlock.RADAR_MODE);
        boolean api = ModList.get().isLoaded("pmweatherapi");
        VertexConsumer buffer = multiBuffer.getBuffer(RenderType.debugQuads());
        float cell = 1.0f / GRID;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                Vec3 worldPos = pixelPos(be.getBlockPos(), i, j);
                float dbz = handler.reflectivityAt(worldPos);
                float vel = handler.velocityAt(worldPos);
                float ir = irFromDbz(dbz);
                Color color;
                if (api) {
                    RadarMode radarMode = mode == RadarBlock.Mode.VELOCITY ? RadarMode.VELOCITY : mode == RadarBlock.Mode.IR ? RadarMode.IR : RadarMode.REFLECTIVITY;
                    color = radarMode.getColorForPixel(new PixelRenderData(dbz, vel, ir, worldPos));
                } else {
                    color = mode == RadarBlock.Mode.VELOCITY ? ColorTables.getVelocity(vel) : mode == RadarBlock.Mode.IR ? ColorTables.getIR(ir) : ColorTables.getReflectivity(dbz, Color.BLACK);
                }
                float x = i * cell, z = j * cell;
                for (float[] corner : new float[][] {{x, z}, {x, z + cell}, {x + cell, z + cell}, {x + cell, z}}) {
                    buffer.addVertex(poseStack.last(), corner[0], 1.01f, corner[1]).setColor(color.getRed(), color.getGreen(), color.getBlue(), 255);
                }
            }
        }
        if (be instanceof RadarBlockEntity radar) radar.lastUpdate = radar.tickCount;
    }
}
