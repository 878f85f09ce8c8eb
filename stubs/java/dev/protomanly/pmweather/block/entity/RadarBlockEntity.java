// Stand-in for PMWeather (not served by any reachable registry): written from the mod's calls.
package dev.protomanly.pmweather.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The radar's block entity. tickCount grows each tick; the renderer sets lastUpdate to it when it
 * steps to fresh data, so lastUpdate < tickCount means a step is due.
 */
public class RadarBlockEntity extends BlockEntity {
    public static final BlockEntityType<RadarBlockEntity> TYPE = BlockEntityType.Builder.of(RadarBlockEntity::new).build(null);

    public long lastUpdate = 0;
    public long tickCount = 0;

    public RadarBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public void tick() {
        tickCount++;
    }
}
