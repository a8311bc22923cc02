// Stand-in for Minecraft's ServerLevel: a flat overworld, stone from y -64 to 63 and air up to 319, keeping every changed block and what dropped.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    public final List<BlockState> drops = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ResourceKey<Level> dimension = new ResourceKey<>(new ResourceLocation("minecraft:overworld"));
    private final ServerChunkCache chunks = new ServerChunkCache();
    private final DimensionDataStorage storage;

    public ServerLevel(DimensionDataStorage storage) {
        this.storage = storage;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public ServerChunkCache m_7726_() {
        return chunks;
    }

    public LevelChunk m_6325_(int x, int z) {
        return new LevelChunk(this);
    }

    public int m_141928_() {
        return 384;
    }

    public int m_151558_() {
        return 320;
    }

    public BlockState m_8055_(BlockPos pos) {
        boolean stone = pos.y() >= -64 && pos.y() < 64;
        return blocks.getOrDefault(pos, (stone ? Blocks.STONE : Blocks.f_50016_).m_49966_());
    }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        // Records the broken state instead of spawning item entities as Minecraft does.
        if (drop) {
            drops.add(state);
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Flags are ignored and the result is always true, while Minecraft returns false when the
     * block did not change.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public DimensionDataStorage m_8895_() {
        return storage;
    }
}
