// Stand-in for Minecraft's Blocks: air, and the stone the world is made of.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block();
    public static final Block STONE = new Block();
}
