/*
 * Drives one chunk-clearing job at a time, held in a static field that every method here shares.
 * On each server tick, tick first advances the active job and drops it once it completes. Then, if
 * the saved settings say a run is due, it picks a random chunk around a random online player and
 * reschedules. A job removes non-air blocks from the top layer down, limited per tick by a block
 * count and a time budget. The chunk stays held by a ticket from start until the job completes or
 * is canceled.
 */
package ru.melratix.butall;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public final class RandomChunkEngine {
    /**
     * Wall-clock cap per tick for a job's loop, checked before each block, so large blocksPerTick
     * values cannot stall a tick for long.
     */
    private static final int MAX_WORK_MILLIS = 4;
    private static final TicketType<ChunkPos> BREAK_TICKET =
            TicketType.m_9462_("butall_chunk_break", Comparator.comparingLong(ChunkPos::m_45588_));

    /**
     * Null when idle; start, cancel and tick are the only writers, and a non-null value blocks any
     * new start.
     */
    private static BreakJob activeJob;

    private RandomChunkEngine() {
    }

    /**
     * The job is advanced before the schedule check, so a job that finishes this tick frees the
     * slot for a run due on the same tick.
     */
    public static void tick(MinecraftServer server) {
        if (activeJob != null) {
            activeJob.tick(server);
            if (activeJob.complete) {
                activeJob.release(server);
                activeJob = null;
            }
        }

        RandomChunkData data = RandomChunkData.get(server);
        if (!data.enabled() || server.m_129921_() < data.nextRunTick()) {
            return;
        }

        if (activeJob == null) {
            startRandom(server, data);
        }
        // Rescheduling happens even when a job was still running, so that slot is skipped rather
        // than queued.
        data.scheduleFrom(server.m_129921_());
    }

    /**
     * Returns false only when a job is active or no players are online; otherwise start is
     * guaranteed to succeed, since the job slot was just checked.
     */
    public static boolean startRandom(MinecraftServer server, RandomChunkData data) {
        if (activeJob != null) {
            return false;
        }

        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) {
            return false;
        }

        ServerPlayer player = players.get(ThreadLocalRandom.current().nextInt(players.size()));
        double angle = ThreadLocalRandom.current().nextDouble(Math.PI * 2.0D);
        double minDistance = data.minRadiusBlocks();
        double maxDistance = data.maxRadiusBlocks();
        // Drawing the squared distance uniformly spreads targets evenly over the ring's area. With
        // min 64 and max 1000 the draw lies in [4096, 1000001), giving 64 up to about 1000 blocks.
        // The +1 keeps the bound above the origin when min equals max, since nextDouble(origin,
        // bound) throws otherwise.
        double distance = Math.sqrt(ThreadLocalRandom.current().nextDouble(minDistance * minDistance, maxDistance * maxDistance + 1.0D));
        int targetX = (int) Math.floor(player.m_20185_() + Math.cos(angle) * distance);
        int targetZ = (int) Math.floor(player.m_20189_() + Math.sin(angle) * distance);
        // Shifting by 4 floors toward negative infinity, so block X -37 maps to chunk -3, not -2.
        start(server, player.m_284548_(), new ChunkPos(targetX >> 4, targetZ >> 4), data, player.m_7755_().getString());
        return true;
    }

    /**
     * Entry for a chosen chunk with no player; "-" fills the player slot in the announcement.
     */
    public static boolean start(MinecraftServer server, ServerLevel level, ChunkPos chunkPos, RandomChunkData data) {
        return start(server, level, chunkPos, data, "-");
    }

    /**
     * The job copies blocksPerTick and drops at creation, so later setting changes do not affect a
     * job already running.
     */
    private static boolean start(MinecraftServer server, ServerLevel level, ChunkPos chunkPos, RandomChunkData data, String playerName) {
        if (activeJob != null) {
            return false;
        }

        activeJob = new BreakJob(level.m_46472_(), chunkPos, data.blocksPerTick(), data.dropsEnabled());
        activeJob.acquire(level);
        broadcast(server, ModTexts.text(data, "chunk_started", chunkPos.f_45578_, chunkPos.f_45579_, level.m_46472_().m_135782_(), playerName)
                .m_130940_(ChatFormatting.RED));
        return true;
    }

    /**
     * Releases the ticket before clearing the slot; blocks already removed stay removed.
     */
    public static boolean cancel(MinecraftServer server) {
        if (activeJob == null) {
            return false;
        }

        activeJob.release(server);
        activeJob = null;
        return true;
    }

    public static void shutdown(MinecraftServer server) {
        cancel(server);
    }

    public static boolean hasActiveJob() {
        return activeJob != null;
    }

    public static Component jobStatus(RandomChunkData data) {
        if (activeJob == null) {
            return ModTexts.text(data, "no_active");
        }
        return ModTexts.text(data, "active", activeJob.chunkPos.f_45578_, activeJob.chunkPos.f_45579_, activeJob.dimension.m_135782_(), activeJob.progressPercent());
    }

    private static void broadcast(MinecraftServer server, Component message) {
        server.m_6846_().m_240416_(message, false);
    }

    /**
     * One chunk's clearing progress, addressed by dimension key so it can look the level up again
     * on each tick.
     */
    private static final class BreakJob {
        private final ResourceKey<Level> dimension;
        private final ChunkPos chunkPos;
        private final int blocksPerTick;
        private final boolean dropsEnabled;
        /**
         * Linear position over the whole chunk volume; each value maps to one block and only ever
         * increases.
         */
        private int index;
        private int totalBlocks;
        private boolean initialized;
        private boolean complete;

        private BreakJob(ResourceKey<Level> dimension, ChunkPos chunkPos, int blocksPerTick, boolean dropsEnabled) {
            this.dimension = dimension;
            this.chunkPos = chunkPos;
            this.blocksPerTick = blocksPerTick;
            this.dropsEnabled = dropsEnabled;
        }

        /**
         * Adds a ticket keyed by this chunk and then fetches the chunk; release removes the same
         * ticket with identical arguments.
         */
        private void acquire(ServerLevel level) {
            level.m_7726_().m_8387_(BREAK_TICKET, chunkPos, 2, chunkPos);
            level.m_6325_(chunkPos.f_45578_, chunkPos.f_45579_);
        }

        /**
         * If the dimension no longer resolves, no ticket removal is attempted.
         */
        private void release(MinecraftServer server) {
            ServerLevel level = server.m_129880_(dimension);
            if (level != null) {
                level.m_7726_().m_8438_(BREAK_TICKET, chunkPos, 2, chunkPos);
            }
        }

        /**
         * A missing level ends the job immediately without the completion message.
         */
        private void tick(MinecraftServer server) {
            ServerLevel level = server.m_129880_(dimension);
            if (level == null) {
                complete = true;
                return;
            }

            LevelChunk chunk = level.m_6325_(chunkPos.f_45578_, chunkPos.f_45579_);
            if (!initialized) {
                // Computed once on the first tick rather than in the constructor, since only the
                // tick has the level; before that, progressPercent reports 0.
                totalBlocks = level.m_141928_() * 16 * 16;
                initialized = true;
            }

            int processed = 0;
            long deadline = System.nanoTime() + MAX_WORK_MILLIS * 1_000_000L;
            // Air blocks advance index without counting toward blocksPerTick, so empty layers are
            // crossed quickly but still spend time budget.
            while (processed < blocksPerTick && index < totalBlocks && System.nanoTime() < deadline) {
                // Walk the chunk layer by layer from the top, 256 columns per layer
                int current = index++;
                // Index 300 gives layer 1 and local 44, so x offset 12, z offset 2 and y two below
                // m_151558_().
                int layer = current >> 8;
                int local = current & 255;
                int y = level.m_151558_() - 1 - layer;
                int x = chunkPos.m_45604_() + (local & 15);
                int z = chunkPos.m_45605_() + (local >> 4);
                BlockPos pos = new BlockPos(x, y, z);
                BlockState state = chunk.m_8055_(pos);
                // Air needs no change and is not counted as processed.
                if (state.m_60795_()) {
                    continue;
                }

                if (dropsEnabled) {
                    level.m_46961_(pos, true);
                } else {
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 18);
                }
                processed++;
            }

            // Completion is only flagged here; the engine's tick releases the ticket and clears
            // the slot. The message uses the language saved at finish time.
            if (index >= totalBlocks) {
                complete = true;
                broadcast(server, ModTexts.text(RandomChunkData.get(server), "chunk_finished",
                        chunkPos.f_45578_, chunkPos.f_45579_, dimension.m_135782_()).m_130940_(ChatFormatting.GREEN));
            }
        }

        /**
         * With totalBlocks 98304 and index 49152 this returns 50; the min caps it at 100.
         */
        private int progressPercent() {
            return totalBlocks == 0 ? 0 : Math.min(100, index * 100 / totalBlocks);
        }
    }
}
