// The example host's start: a stand-in for the NeoForge launcher. It applies the mod's mixins
// before any game class loads, then hands over to Host, which plays the game's part.
package examplehost;

import examplehost.mixin.HostMixin;

public final class Main {
    public static void main(String[] args) throws Exception {
        HostMixin.apply(HostMixin.mixinConfigFromModsToml());
        Class.forName("examplehost.Host").getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
