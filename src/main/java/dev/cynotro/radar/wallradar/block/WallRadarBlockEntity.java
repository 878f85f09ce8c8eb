/*
 * Holds no data of its own; it binds each wall radar's position and state to the block-entity type
 * registered as WALL_RADAR_BE.
 */
package dev.cynotro.radar.wallradar.block;

import dev.cynotro.radar.RadarConfigurator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The wall radar's block entity; WallRadarRenderer draws it.
 */
public class WallRadarBlockEntity extends BlockEntity {
    public WallRadarBlockEntity(BlockPos pos, BlockState state) {
        super(RadarConfigurator.WALL_RADAR_BE.get(), pos, state);
    }
}
