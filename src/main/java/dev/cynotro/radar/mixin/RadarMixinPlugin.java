/*
 * Decides which of this package's mixins get applied by checking whether the target mods' classes
 * can be found on the plugin's class loader. onLoad must run first: it sets the two presence
 * flags, and shouldApplyMixin later reads them for each mixin. Logging happens only when debug
 * output is switched on.
 */
package dev.cynotro.radar.mixin;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public class RadarMixinPlugin implements IMixinConfigPlugin {

    private static final Logger LOGGER = LoggerFactory.getLogger("PMWU-RE");
    private static boolean pmweatherPresent = false;
    private static boolean pmweatherApiPresent = false;
    /**
     * Read once when the class initialises: debug is on if the JVM property is set to true, or if
     * the environment variable equals "true" in any letter case.
     */
    private static final boolean DEBUG = Boolean.getBoolean("pmwuradar.mixin.debug")
            || "true".equalsIgnoreCase(System.getenv("PMWURADAR_MIXIN_DEBUG"));

    @Override
    public void onLoad(String mixinPackage) {
        // Check for PMWeather's ColorTables class (must match ColorTablesMixin target)
        String pmweatherClassPath = "dev/protomanly/pmweather/util/ColorTables.class";
        // Looks up the .class file as a resource rather than loading the class, so presence is
        // known before any mixin targets it. A null result marks the mod as absent.
        pmweatherPresent = this.getClass().getClassLoader().getResource(pmweatherClassPath) != null;

        // Check for PMWeatherAPI's RadarMode class
        String pmweatherApiClassPath = "net/nullved/pmweatherapi/radar/RadarMode.class";
        pmweatherApiPresent = this.getClass().getClassLoader().getResource(pmweatherApiClassPath) != null;

        if (DEBUG) {
            LOGGER.info("MixinPlugin: PMWeather present? " + pmweatherPresent
                + " (checked for " + pmweatherClassPath + ")");
            LOGGER.info("MixinPlugin: PMWeatherAPI present? " + pmweatherApiPresent
                + " (checked for " + pmweatherApiClassPath + ")");
        }
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Mixins are matched by the end of their class name. The first three depend on PMWeather
        // being present, while RadarModeMixin depends on PMWeatherAPI.
        if (mixinClassName.endsWith("DebrisRangeMixin")) {
            if (DEBUG) LOGGER.info("MixinPlugin: shouldApplyMixin for DebrisRangeMixin? " + pmweatherPresent);
            return pmweatherPresent;
        }
        if (mixinClassName.endsWith("RadarRendererMixin")) {
            if (DEBUG) LOGGER.info("MixinPlugin: shouldApplyMixin for RadarRendererMixin? " + pmweatherPresent);
            return pmweatherPresent;
        }

        if (mixinClassName.endsWith("ColorTablesMixin")) {
            if (DEBUG) LOGGER.info("MixinPlugin: shouldApplyMixin for ColorTablesMixin? " + pmweatherPresent);
            return pmweatherPresent;
        }

        if (mixinClassName.endsWith("RadarModeMixin")) {
            if (DEBUG) LOGGER.info("MixinPlugin: shouldApplyMixin for RadarModeMixin? " + pmweatherApiPresent);
            return pmweatherApiPresent;
        }

        // Any mixin whose name matches none of the suffixes above is applied whatever the flags
        // say.
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
        // Only confirms ColorTablesMixin and RadarModeMixin, and only when debug is on.
        if (DEBUG) {
            if (mixinClassName.endsWith("ColorTablesMixin")) {
                LOGGER.info("MixinPlugin: Successfully applied ColorTablesMixin to " + targetClassName);
            }
            if (mixinClassName.endsWith("RadarModeMixin")) {
                LOGGER.info("MixinPlugin: Successfully applied RadarModeMixin to " + targetClassName);
            }
        }
    }
}
