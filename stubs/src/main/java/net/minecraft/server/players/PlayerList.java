// Stand-in for Minecraft's PlayerList: the online players; a broadcast is printed on the console.
package net.minecraft.server.players;

import java.io.PrintStream;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public record PlayerList(List<ServerPlayer> players, PrintStream out) {
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public void m_240416_(Component message, boolean overlay) {
        out.println(message.getString());
    }
}
