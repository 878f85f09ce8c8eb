// Stand-in for PMWeather (not served by any reachable registry): written from the mod's calls.
package dev.protomanly.pmweather.block;

import dev.protomanly.pmweather.block.entity.RadarBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** The weather radar block; RADAR_MODE picks what its screen shows. */
public class RadarBlock extends Block implements EntityBlock {
    public enum Mode { REFLECTIVITY, VELOCITY, IR }

    public static final EnumProperty<Mode> RADAR_MODE = EnumProperty.create("radar_mode", Mode.class);

    public RadarBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(RADAR_MODE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RadarBlockEntity(pos, state);
    }
}
