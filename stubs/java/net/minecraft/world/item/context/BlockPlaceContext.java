// Stand-in for Minecraft 1.21.1 (not served by any reachable registry): written from the mod's calls.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;

/** A block being placed by a player who looks in a horizontal direction. */
public class BlockPlaceContext {
    private final Direction lookDirection;

    public BlockPlaceContext(Direction lookDirection) {
        this.lookDirection = lookDirection;
    }

    public Direction getHorizontalDirection() {
        return lookDirection;
    }
}
