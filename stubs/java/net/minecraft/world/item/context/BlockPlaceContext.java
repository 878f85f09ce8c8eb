// Stand-in for Minecraft 1.21.1 (not served by any reachable registry): written from the mod's calls.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

/** A block being placed by a player who looks in a horizontal direction. */
public class BlockPlaceContext {
    private final Player player;
    private final Direction lookDirection;

    public BlockPlaceContext(Player player, Direction lookDirection) {
        this.player = player;
        this.lookDirection = lookDirection;
    }

    public Player getPlayer() {
        return player;
    }

    public Direction getHorizontalDirection() {
        return lookDirection;
    }
}
