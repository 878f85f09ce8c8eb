// Applies the mod's mixins before any test class loads: a stand-in for what NeoForge's
// mod loader does (applying mixins) before game classes are used.
package examplehost;

import examplehost.mixin.HostMixin;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class MixinSessionListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        HostMixin.apply(HostMixin.mixinConfigFromModsToml());
    }
}
