// Stand-in for Minecraft 1.21.1 (not served by any reachable registry): written from the mod's calls.
package net.minecraft;

import java.net.URI;

public class Util {
    private static final OS PLATFORM = new OS();

    public static OS getPlatform() {
        return PLATFORM;
    }

    /** The host has no browser: opening an address prints it. */
    public static class OS {
        public void openUri(URI uri) {
            System.out.println("[browser] would open " + uri);
        }
    }
}
