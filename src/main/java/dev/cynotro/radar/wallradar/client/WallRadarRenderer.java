package dev.cynotro.radar.wallradar.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.cynotro.radar.product.PixelContext;
import dev.cynotro.radar.product.StormDataCache;
import dev.cynotro.radar.wallradar.block.WallRadarBlock;
import dev.cynotro.radar.wallradar.block.WallRadarBlockEntity;
import dev.protomanly.pmweather.event.GameBusClientEvents;
import dev.protomanly.pmweather.util.ColorTables;
import dev.protomanly.pmweather.weather.Clouds;
import dev.protomanly.pmweather.weather.WeatherHandler;

import java.awt.Color;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector2f;

/**
 * Draws a square radar picture of the area around a wall radar on its FACING side: GRID x GRID
 * pixels covering RANGE blocks each way, north at the top. Colours come from PMWeather's
 * ColorTables, so the chosen colour table and the debris-ball boost apply as on PMWeather's radar.
 */
public class WallRadarRenderer implements BlockEntityRenderer<WallRadarBlockEntity> {
    public static final int GRID = 32;
    public static final double RANGE = 512;

    public WallRadarRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(WallRadarBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight, int packedOverlay) {
        poseStack.pushPose();
        // Turned about the block's centre, the south side (+z) becomes the facing side.
        poseStack.translate(0.5, 0.5, 0.5);
        float yRot = be.getBlockState().getValue(WallRadarBlock.FACING).toYRot();
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(-yRot)));
        renderInternal(be, poseStack, bufferSource.getBuffer(RenderType.debugQuads()));
        poseStack.popPose();
    }

    /**
     * The world position of pixel (i, j) of a wall radar at pos; i grows east and j south.
     */
    public static Vec3 pixelPos(BlockPos pos, int i, int j) {
        return new Vec3(pos.getX() + ((i + 0.5) / GRID * 2 - 1) * RANGE, pos.getY(),
            pos.getZ() + ((j + 0.5) / GRID * 2 - 1) * RANGE);
    }

    private void renderInternal(WallRadarBlockEntity be, PoseStack poseStack, VertexConsumer buffer) {
        WeatherHandler handler = GameBusClientEvents.weatherHandler;
        long time = be.getLevel().getGameTime();
        StormDataCache cache = StormDataCache.getInstance();
        cache.refresh(time);
        float cell = 1.0f / GRID;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                Vec3 worldPos = pixelPos(be.getBlockPos(), i, j);
                // Cloud cover returns up to 40 dBZ at full density; WallRadarCloudDbzMixin takes
                // it away.
                float cloudDbz = Clouds.getCloudDensity(handler, new Vector2f((float) worldPos.x, (float) worldPos.z), time) * 40.0f;
                float dbz = Math.max(cloudDbz, stormDbz(cache, worldPos));
                PixelContext.worldPos = worldPos;
                Color color = dbz > 0 ? ColorTables.getReflectivity(dbz, Color.BLACK) : Color.BLACK;
                float x = i * cell - 0.5f;
                float y = 0.5f - j * cell;
                for (float[] corner : new float[][] {{x, y}, {x, y - cell}, {x + cell, y - cell}, {x + cell, y}}) {
                    buffer.addVertex(poseStack.last(), corner[0], corner[1], 0.501f)
                        .setColor(color.getRed(), color.getGreen(), color.getBlue(), 255);
                }
            }
        }
    }

    /**
     * The storms' return at a place, a plain rule: each storm peaks at 25 + 10 per stage + 0.2
     * per energy point in its centre and falls off linearly to nothing at (0.5 + 0.25 per stage)
     * storm sizes away; the strongest storm there counts.
     */
    private static float stormDbz(StormDataCache cache, Vec3 at) {
        float best = 0;
        for (StormDataCache.StormSnapshot storm : cache.getStorms()) {
            double dx = at.x - storm.position.x;
            double dz = at.z - storm.position.z;
            double radius = StormDataCache.getStormSize() * (0.5 + 0.25 * storm.stage);
            double falloff = 1 - Math.sqrt(dx * dx + dz * dz) / radius;
            if (falloff > 0) best = Math.max(best, (float) ((25 + 10 * storm.stage + 0.2 * storm.energy) * falloff));
        }
        return best;
    }
}
