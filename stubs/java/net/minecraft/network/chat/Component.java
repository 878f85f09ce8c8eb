// Stand-in for Minecraft 1.21.1 (not served by any reachable registry): written from the mod's calls.
package net.minecraft.network.chat;

/** A chat text; the host prints its plain string. */
public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** The host keeps no language tables, so the key stands as the text. */
    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }
}
