package examplehost;

import dev.cynotro.radar.config.ColorTablePreset;
import dev.cynotro.radar.config.RadarColorConfig;
import dev.cynotro.radar.config.VelocityColorTablePreset;
import dev.cynotro.radar.product.DebrisWeightRegistry;
import dev.cynotro.radar.product.PixelContext;
import dev.cynotro.radar.product.RadarProduct;
import dev.cynotro.radar.product.StormDataCache;

import net.minecraft.client.Minecraft;

/** The example host the tests share, with no storms, default settings and an empty hand. */
public final class TestHost {
    public static Host host() {
        Host host = Host.get();
        host.serverWeather.getStorms().clear();
        host.clientWeather.getStorms().clear();
        Minecraft.getInstance().setScreen(null);
        RadarColorConfig.setCurrentPreset(ColorTablePreset.PMWEATHER_DEFAULT);
        RadarColorConfig.setCurrentVelocityPreset(VelocityColorTablePreset.PMWEATHER_DEFAULT);
        RadarColorConfig.setCurrentProduct(RadarProduct.NONE);
        DebrisWeightRegistry.resetOverrides();
        PixelContext.worldPos = null;
        StormDataCache.getInstance().forceRefresh(-1);
        host.run("hold empty");
        return host;
    }

    /** The colour of radar pixel (i, j) in the last render. */
    public static int pixel(Host host, int i, int j) {
        return host.lastImage.getRGB(i * Host.IMAGE_SCALE, j * Host.IMAGE_SCALE) & 0xFFFFFF;
    }
}
