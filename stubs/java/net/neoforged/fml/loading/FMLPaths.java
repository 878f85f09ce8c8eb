// Stand-in for NeoForge 21.1 (not served by any reachable registry): written from the mod's calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The game's folders, relative to the folder it is started in. */
public enum FMLPaths {
    CONFIGDIR("config");

    private final Path path;

    FMLPaths(String relative) {
        this.path = Path.of(relative);
    }

    public Path get() {
        return path;
    }
}
