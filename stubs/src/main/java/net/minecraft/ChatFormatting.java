// Stand-in for Minecraft's ChatFormatting: a message colour.
package net.minecraft;

public enum ChatFormatting {
    RED,
    GREEN
}
