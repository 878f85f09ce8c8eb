// Stand-in for Minecraft 1.21.1 (not served by any reachable registry): written from the mod's calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One dimension's blocks, block entities and time. A client-side view shares them with the
 * server level it was made from.
 */
public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final BlockState AIR = new Block(BlockBehaviour.Properties.of()).defaultBlockState();

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> states;
    private final Map<BlockPos, BlockEntity> blockEntities;
    private final long[] gameTime;

    /** A server level when shared is null, else a client view of shared. */
    protected Level(Level shared) {
        clientSide = shared != null;
        states = shared != null ? shared.states : new HashMap<>();
        blockEntities = shared != null ? shared.blockEntities : new HashMap<>();
        gameTime = shared != null ? shared.gameTime : new long[1];
    }

    public static Level clientView(Level server) {
        return new Level(server);
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, AIR);
    }

    /** Sets the state; an entity block gets its block entity, which then follows the state. */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        states.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && be.getBlockState().getBlock() == state.getBlock()) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            be = entityBlock.newBlockEntity(pos, state);
            be.setLevel(this);
            blockEntities.put(pos, be);
        } else {
            blockEntities.remove(pos);
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Iterable<BlockEntity> blockEntities() {
        return blockEntities.values();
    }

    public long getGameTime() {
        return gameTime[0];
    }

    public void advanceTime() {
        gameTime[0]++;
    }
}
