// Stand-in for Minecraft's CommandSourceStack: who runs a command, at the world spawn in the overworld; its messages go to the console.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(MinecraftServer server, int permission) {
    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    /**
     * The broadcast flag is ignored, though Minecraft also tells operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        server.out.println(message.get().getString());
    }

    public void m_81352_(Component message) {
        server.out.println(message.getString());
    }

    public ServerLevel m_81372_() {
        return server.m_129783_();
    }

    public Vec3 m_81371_() {
        return new Vec3(0.5, 64, 0.5);
    }
}
