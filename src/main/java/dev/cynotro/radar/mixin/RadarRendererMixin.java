package dev.cynotro.radar.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.cynotro.radar.product.PixelContext;
import dev.cynotro.radar.product.StormDataCache;

import java.lang.reflect.Field;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into PMWeather's RadarRenderer.render() to:
 * 1. Capture the first Vec3 stored in render() into PixelContext.worldPos.
 * 2. Sync PMWU's StormDataCache to PMWeather's radar data cycle.
 */
@Mixin(targets = "dev.protomanly.pmweather.render.RadarRenderer", remap = false)
public class RadarRendererMixin {

    // Cached reflection fields for checking PMWeather's lastUpdate vs tickCount
    @Unique
    private static Field pmwure_lastUpdateField = null;
    @Unique
    private static Field pmwure_tickCountField = null;
    @Unique
    private static boolean pmwure_fieldsResolved = false;

    // Track when we last synced to avoid redundant calls
    @Unique
    private static long pmwure_lastSyncedUpdate = -1;

    /**
     * Before each radar terminal render: check if PMWeather has a fresh data cycle.
     * If so, immediately update StormDataCache via forceRefresh.
     */
    @Inject(method = "render", at = @At("HEAD"), require = 0)
    private void pmwure_syncRefresh(BlockEntity be, float partialTicks,
                                     PoseStack poseStack, MultiBufferSource multiBuffer,
                                     int combinedLight, int combinedOverlay,
                                     CallbackInfo ci) {
        try {
            // The flag is set first, so the lookup runs only once. If a lookup fails, a field
            // stays null, and later renders stop at the null check. The fallback refresh runs only
            // on a call that throws.
            if (!pmwure_fieldsResolved) {
                pmwure_fieldsResolved = true;
                Class<?> rbeClass = Class.forName(
                        "dev.protomanly.pmweather.block.entity.RadarBlockEntity");
                pmwure_lastUpdateField = rbeClass.getField("lastUpdate");
                pmwure_tickCountField = rbeClass.getField("tickCount");
            }

            if (pmwure_lastUpdateField == null || pmwure_tickCountField == null) return;

            long lastUpdate = pmwure_lastUpdateField.getLong(be);
            long tickCount = pmwure_tickCountField.getLong(be);

            // lastUpdate < tickCount means a new step() ran since our last sync
            if (lastUpdate < tickCount && tickCount != pmwure_lastSyncedUpdate) {
                pmwure_lastSyncedUpdate = tickCount;
                StormDataCache.getInstance().forceRefresh(tickCount);
            }
        } catch (Exception ignored) {
            // On reflection errors fall back to a regular refresh
            StormDataCache.getInstance().refresh(0);
        }
    }

    /**
     * Capture the first Vec3 stored in PMWeather's render() and keep it in
     * PixelContext.worldPos for the color table mixins.
     */
    @ModifyVariable(method = "render", at = @At("STORE"), ordinal = 0, require = 0)
    private Vec3 pmwure_captureWorldPos(Vec3 worldPos) {
        // The position stays in the static field after render returns. The colour hooks read the
        // last position captured.
        PixelContext.worldPos = worldPos;
        return worldPos; // Return unchanged — we're just capturing
    }
}
