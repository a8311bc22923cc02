// Stand-in for Minecraft's Position: a point of doubles.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
