// Stand-in for Minecraft's BlockPos: block coordinates.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public static BlockPos m_274446_(Position position) {
        return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y()), (int) Math.floor(position.z()));
    }
}
