package ru.melratix.butall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

class ChunkfallTest {
    private static final String NO_JOB = "There is no active chunk destruction job.\n";

    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private MinecraftServer server;

    private void start(String... players) throws Exception {
        server = new MinecraftServer(dir, new PrintStream(out, true, StandardCharsets.UTF_8), players);
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.command(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private String tick(int count) {
        out.reset();
        // && binds tighter than ||. A count of 0 or more runs exactly that many ticks, while a
        // negative count ticks for as long as a job is active, perhaps zero times.
        for (int i = 0; i < count || count < 0 && RandomChunkEngine.hasActiveJob(); i++) {
            server.tick(List.of());
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private List<List<Object>> tickets() {
        return server.m_129783_().m_7726_().tickets;
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void statusNeedsPermission() throws Exception {
        start();
        String status = "Chunkfall: enabled=yes, interval=10 sec, radius=64..1000 blocks, speed=128 blocks/tick, drops=no, language=English\n";
        assertEquals(status + NO_JOB, run("chunkbreak status"));
        assertEquals(status + NO_JOB, run("randomchunk"));
        // run sends commands with permission level 4, but a level-0 source is refused before the
        // command runs.
        assertThrows(CommandSyntaxException.class, () -> server.commands.execute("chunkbreak status", new CommandSourceStack(server, 0)));
    }

    @Test
    void settingsChangeStatus() throws Exception {
        start();
        run("chunkbreak interval 30", "chunkbreak radius 10 20", "chunkbreak speed 5", "chunkbreak drops true");
        assertEquals("Minimum radius cannot exceed maximum radius.\n", run("chunkbreak radius 500 100"));
        // Interval 0 is rejected, so the status below still shows 30.
        run("chunkbreak interval 0");
        assertTrue(run("chunkbreak status").startsWith("Chunkfall: enabled=yes, interval=30 sec, radius=10..20 blocks, speed=5 blocks/tick, drops=yes"));
        assertEquals("Язык сообщений сервера изменён на русский.\nСейчас активного разрушаемого чанка нет.\n", run("chunkbreak language ru", "chunkbreak cancel"));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void hereCollapsesTheSpawnChunk(boolean drops) throws Exception {
        start();
        run("chunkbreak speed 4096", "chunkbreak drops " + drops);
        assertTrue(run("chunkbreak here").startsWith("Chunk [0, 0] in minecraft:overworld was selected near player -"));
        assertEquals(1, tickets().size());
        assertTrue(run("chunkbreak here").startsWith("Could not start:"));
        // tick(-1) ticks until the job ends, and the completion line is all it prints.
        assertEquals("Chunk [0, 0] in minecraft:overworld has completely collapsed.\n", tick(-1));
        assertTrue(tickets().isEmpty());
        ServerLevel level = server.m_129783_();
        // Each i is one block, top layer first: x = i & 15, z = (i >> 4) & 15, y = 319 - (i >> 8).
        // So i = 4660 gives x 4, z 3, y 301, and the last i gives y -64.
        for (int i = 0; i < 16 * 16 * 384; i++) {
            assertTrue(level.m_8055_(new BlockPos(i & 15, 319 - (i >> 8), i >> 4 & 15)).m_60795_());
        }
        assertFalse(level.m_8055_(new BlockPos(16, 63, 0)).m_60795_());
        // Only the 128 stone layers, y -64 to 63, yield drops, since breaking air does nothing: 16
        // × 16 × 128 = 32768.
        assertEquals(drops ? 16 * 16 * 128 : 0, level.drops.size());
    }

    @Test
    void cancelAndServerStopReleaseTheJob() throws Exception {
        start();
        run("chunkbreak here");
        assertEquals("Active chunk destruction canceled.\n", run("chunkbreak cancel"));
        assertTrue(tickets().isEmpty());
        assertEquals(NO_JOB, run("chunkbreak cancel"));
        run("chunkbreak here");
        server.stop();
        assertFalse(RandomChunkEngine.hasActiveJob());
        assertTrue(tickets().isEmpty());
    }

    @Test
    void automaticJobsFollowTheInterval() throws Exception {
        start("Steve");
        assertTrue(tick(1).contains("was selected near player Steve"));
        ChunkPos pos = (ChunkPos) tickets().get(0).get(1);
        // The margin of 13 allows for a chunk centre lying up to 8√2 ≈ 11.3 blocks from any block
        // of its chunk.
        double distance = Math.hypot(pos.m_45604_() + 8, pos.m_45605_() + 8);
        assertTrue(distance > 64 - 13 && distance < 1000 + 13, "distance " + distance);
        run("chunkbreak stop");
        tick(400);
        assertFalse(RandomChunkEngine.hasActiveJob());
        run("chunkbreak start");
        // An interval of 10 seconds is 200 ticks, so the 200th tick after chunkbreak start selects
        // a chunk.
        tick(199);
        assertFalse(RandomChunkEngine.hasActiveJob());
        assertTrue(tick(1).contains("was selected near player Steve"));
        server.stop();
        start();
        assertTrue(run("chunkbreak now").startsWith("Could not start:"));
    }

    @Test
    void settingsAreSavedWithTheWorld() throws Exception {
        start();
        run("chunkbreak stop", "chunkbreak interval 30", "chunkbreak radius 10 20", "chunkbreak speed 5", "chunkbreak drops true", "chunkbreak language ru");
        server.stop();
        start();
        // The split keeps each newline, so element 0 is the settings line with its \n.
        assertEquals("Chunkfall: включён=нет, интервал=30 сек., радиус=10..20 блоков, скорость=5 блоков/тик, дроп=да, язык=Русский\n", run("chunkbreak status").split("(?<=\n)")[0]);
        server.stop();
        // A hand-written file with out-of-range values and no other keys. Loaded, they read back
        // as interval 1, radius 16..16 and speed 4096.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("IntervalSeconds", 0);
        tag.m_128405_("MinRadiusBlocks", 900);
        tag.m_128405_("MaxRadiusBlocks", 5);
        tag.m_128405_("BlocksPerTick", 99999);
        tag.write(dir.resolve("world/data/random_chunk_breaker.dat"));
        start();
        assertTrue(run("chunkbreak status").startsWith("Chunkfall: enabled=yes, interval=1 sec, radius=16..16 blocks, speed=4096 blocks/tick"));
    }
}
