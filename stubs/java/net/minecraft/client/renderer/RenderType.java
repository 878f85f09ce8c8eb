// Stand-in for Minecraft 1.21.1 (not served by any reachable registry): written from the mod's calls.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads");
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    /** Untextured coloured quads. */
    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }

    @Override
    public String toString() {
        return name;
    }
}
