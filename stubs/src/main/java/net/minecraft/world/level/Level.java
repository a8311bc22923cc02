// Stand-in for Minecraft's Level: base class of ServerLevel.
package net.minecraft.world.level;

public class Level {
}
