// Stand-in for Minecraft's LevelChunk: reads its level's blocks.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public record LevelChunk(ServerLevel level) {
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }
}
