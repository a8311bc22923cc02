// Stand-in for Minecraft's ChunkPos: chunk coordinates.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/**
 * Equality is by identity here, unlike Minecraft's ChunkPos.
 */
public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        f_45578_ = x;
        f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.x() >> 4, pos.z() >> 4);
    }

    public long m_45588_() {
        return f_45578_ & 0xFFFFFFFFL | (f_45579_ & 0xFFFFFFFFL) << 32;
    }

    public int m_45604_() {
        return f_45578_ << 4;
    }

    public int m_45605_() {
        return f_45579_ << 4;
    }
}
