// Starts Mixin in the example host and hooks it into class loading through a Java agent:
// a stand-in for what NeoForge's mod loader does when it applies a mod's mixins.
package examplehost.mixin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.bytebuddy.agent.ByteBuddyAgent;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class HostMixin {
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static boolean applied;

    private HostMixin() { }

    public static synchronized void apply(String configName) {
        if (applied) {
            return;
        }
        applied = true;
        System.setProperty("mixin.service", HostMixinService.class.getName());
        MixinBootstrap.init();
        Mixins.addConfiguration(configName);
        // The side is fixed to CLIENT. NeoForge's loader sets it from the running distribution, so
        // a dedicated server would get SERVER there. Because of the applied flag, a second apply
        // call adds no config.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot move Mixin to the DEFAULT phase", e);
        }
        HostMixinService service = (HostMixinService) MixinService.getService();
        IMixinTransformer transformer = service.transformerFactory().createTransformer();
        Instrumentation instrumentation = ByteBuddyAgent.install();
        HostMixinService.instrumentation = instrumentation;
        instrumentation.addTransformer(new Hook(transformer));
    }

    // Returns the config="..." value of the [[mixins]] table in META-INF/neoforge.mods.toml.
    public static String mixinConfigFromModsToml() {
        // Only the first double-quoted config= line under a [[mixins]] header is returned.
        // NeoForge applies every [[mixins]] entry in the file, so any further configs are ignored
        // here, as are single-quoted values.
        try (InputStream in = HostMixin.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in == null) {
                throw new IllegalStateException("META-INF/neoforge.mods.toml not found");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            boolean inMixins = false;
            for (String line; (line = reader.readLine()) != null; ) {
                String trimmed = line.trim();
                if (trimmed.startsWith("[")) {
                    inMixins = trimmed.equals("[[mixins]]");
                } else if (inMixins) {
                    Matcher m = CONFIG.matcher(trimmed);
                    if (m.find()) {
                        return m.group(1);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read META-INF/neoforge.mods.toml", e);
        }
        throw new IllegalStateException("no [[mixins]] config in META-INF/neoforge.mods.toml");
    }

    // Hands each newly loaded class to Mixin. Errors are printed: the JVM would drop them silently.
    private static final class Hook implements ClassFileTransformer {
        private static final String[] SKIPPED = {"org/spongepowered/", "org/objectweb/", "java/", "jdk/", "sun/"};
        private final ThreadLocal<Boolean> busy = ThreadLocal.withInitial(() -> false);
        private final IMixinTransformer transformer;

        Hook(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                ProtectionDomain domain, byte[] bytes) {
            if (loader == null || redefined != null || name == null || busy.get()) {
                return null;
            }
            for (String prefix : SKIPPED) {
                if (name.startsWith(prefix)) {
                    return null;
                }
            }
            busy.set(true);
            try {
                String dotted = name.replace('/', '.');
                byte[] result = transformer.transformClassBytes(dotted, dotted, bytes);
                return result == bytes ? null : result;
            } catch (Throwable t) {
                System.err.println("[HostMixin] failed to transform " + name);
                t.printStackTrace();
                return null;
            } finally {
                busy.set(false);
            }
        }
    }
}
