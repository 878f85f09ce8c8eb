// Stand-in for Minecraft 1.21.1 (not served by any reachable registry): written from the mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Records what a screen draws, so the host can print it top to bottom. */
public class GuiGraphics {
    private record Drawn(int y, int x, String text) {
    }

    private final List<Drawn> drawn = new ArrayList<>();

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawn.add(new Drawn(y, x, text.getString()));
    }

    public List<String> lines() {
        return drawn.stream().sorted(Comparator.comparingInt(Drawn::y).thenComparingInt(Drawn::x)).map(Drawn::text).toList();
    }
}
