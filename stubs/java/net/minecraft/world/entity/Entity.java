// Stand-in for Minecraft 1.21.1 (not served by any reachable registry): written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected final Level level;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    /** The host's players stand at 0 0 0. */
    public Vec3 position() {
        return Vec3.ZERO;
    }
}
