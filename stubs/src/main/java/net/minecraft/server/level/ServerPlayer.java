// Stand-in for Minecraft's ServerPlayer: a named player at a position in a level.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;

public record ServerPlayer(String name, ServerLevel level, double x, double z) {
    public double m_20185_() {
        return x;
    }

    public double m_20189_() {
        return z;
    }

    public ServerLevel m_284548_() {
        return level;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }
}
