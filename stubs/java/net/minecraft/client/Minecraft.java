// Stand-in for Minecraft 1.21.1 (not served by any reachable registry): written from the mod's calls.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.level.Level;

/** The client: its level view, the open screen and the main-thread work queue. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static final int SCREEN_WIDTH = 320, SCREEN_HEIGHT = 240;

    public Level level;
    public Screen screen;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the work queued for the main thread. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
