// Stand-in for Minecraft's ServerChunkCache: keeps the chunk tickets that are held.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

/**
 * Tickets are only recorded here, and no chunk gets loaded.
 */
public class ServerChunkCache {
    public final List<List<Object>> tickets = new ArrayList<>();

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.add(List.of(type, pos, distance, value));
    }

    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.remove(List.of(type, pos, distance, value));
    }
}
