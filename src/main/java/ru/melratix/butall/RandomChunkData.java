/*
 * Holds the chunk-breaker settings and the next scheduled run tick, stored in the overworld's
 * saved-data storage under one file name. Loading clamps every numeric setting into a fixed range
 * and keeps the minimum radius no larger than the maximum. The engine reads these values on each
 * tick. Every setter and scheduleFrom ends with m_77762_, so all changes are written by m_7176_.
 */
package ru.melratix.butall;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class RandomChunkData extends SavedData {
    private static final String FILE_NAME = "random_chunk_breaker";

    private boolean enabled = true;
    private int intervalSeconds = 10;
    private int minRadiusBlocks = 64;
    private int maxRadiusBlocks = 1000;
    private int blocksPerTick = 128;
    private boolean dropsEnabled = false;
    private ServerLanguage language = ServerLanguage.ENGLISH;
    /**
     * A fresh instance starts at 0, so the first engine tick with enabled set is already due.
     */
    private long nextRunTick;

    public static RandomChunkData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(RandomChunkData::load, RandomChunkData::new, FILE_NAME);
    }

    private static RandomChunkData load(CompoundTag tag) {
        RandomChunkData data = new RandomChunkData();
        // A missing "Enabled" key means on, matching the field default, so older or empty tags
        // keep the feature running.
        data.enabled = tag.m_128441_("Enabled") ? tag.m_128471_("Enabled") : true;
        data.intervalSeconds = readInt(tag, "IntervalSeconds", 1, 86_400, 10);
        data.minRadiusBlocks = readInt(tag, "MinRadiusBlocks", 0, 30_000, 64);
        data.maxRadiusBlocks = readInt(tag, "MaxRadiusBlocks", 16, 30_000, 1000);
        data.blocksPerTick = readInt(tag, "BlocksPerTick", 1, 4096, 128);
        data.dropsEnabled = tag.m_128471_("DropsEnabled");
        data.language = ServerLanguage.fromId(tag.m_128461_("Language"));
        data.nextRunTick = tag.m_128454_("NextRunTick");
        // Clamping runs per field and can leave min above max, for example stored 500 and 100; min
        // is lowered to 100, keeping the range valid for the engine's radius sampling.
        if (data.minRadiusBlocks > data.maxRadiusBlocks) {
            data.minRadiusBlocks = data.maxRadiusBlocks;
        }
        return data;
    }

    /**
     * Missing keys use the fallback; present values are clamped, for example IntervalSeconds 0
     * becomes 1 and 100000 becomes 86400.
     */
    private static int readInt(CompoundTag tag, String key, int min, int max, int fallback) {
        return tag.m_128441_(key) ? Math.max(min, Math.min(max, tag.m_128451_(key))) : fallback;
    }

    /**
     * Writes each setting under the same keys load reads, so a save and reload round-trips the
     * values within load's clamps.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Enabled", enabled);
        tag.m_128405_("IntervalSeconds", intervalSeconds);
        tag.m_128405_("MinRadiusBlocks", minRadiusBlocks);
        tag.m_128405_("MaxRadiusBlocks", maxRadiusBlocks);
        tag.m_128405_("BlocksPerTick", blocksPerTick);
        tag.m_128379_("DropsEnabled", dropsEnabled);
        tag.m_128359_("Language", language.id());
        tag.m_128356_("NextRunTick", nextRunTick);
        return tag;
    }

    /**
     * Converts seconds to ticks at 20 per tick-second: with currentTick 1000 and interval 10 the
     * next run is tick 1200.
     */
    public void scheduleFrom(long currentTick) {
        nextRunTick = currentTick + 20L * intervalSeconds;
        m_77762_();
    }

    public boolean enabled() {
        return enabled;
    }

    /**
     * Enabling restarts the countdown from now, so a re-enabled breaker waits a full interval
     * rather than firing at a stale tick.
     */
    public void setEnabled(boolean enabled, long currentTick) {
        this.enabled = enabled;
        if (enabled) {
            scheduleFrom(currentTick);
        } else {
            m_77762_();
        }
    }

    public int intervalSeconds() {
        return intervalSeconds;
    }

    /**
     * The new interval is not range-checked here, and the countdown restarts immediately with it.
     */
    public void setIntervalSeconds(int intervalSeconds, long currentTick) {
        this.intervalSeconds = intervalSeconds;
        scheduleFrom(currentTick);
    }

    public int minRadiusBlocks() {
        return minRadiusBlocks;
    }

    public int maxRadiusBlocks() {
        return maxRadiusBlocks;
    }

    /**
     * Stored as given; unlike load, no clamping or min-not-above-max adjustment happens here.
     */
    public void setRadius(int minRadiusBlocks, int maxRadiusBlocks) {
        this.minRadiusBlocks = minRadiusBlocks;
        this.maxRadiusBlocks = maxRadiusBlocks;
        m_77762_();
    }

    public int blocksPerTick() {
        return blocksPerTick;
    }

    public void setBlocksPerTick(int blocksPerTick) {
        this.blocksPerTick = blocksPerTick;
        m_77762_();
    }

    public boolean dropsEnabled() {
        return dropsEnabled;
    }

    public void setDropsEnabled(boolean dropsEnabled) {
        this.dropsEnabled = dropsEnabled;
        m_77762_();
    }

    public long nextRunTick() {
        return nextRunTick;
    }

    public ServerLanguage language() {
        return language;
    }

    public void setLanguage(ServerLanguage language) {
        this.language = language;
        m_77762_();
    }
}
