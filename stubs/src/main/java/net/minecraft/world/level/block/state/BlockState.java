// Stand-in for Minecraft's BlockState: a block as placed in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block block) {
    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }
}
