// Start of the stand-in dedicated server: players named on the command line, 20 ticks a second, console lines from standard input until stop.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of("."), new PrintStream(System.out, true, StandardCharsets.UTF_8), args);
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(input::add);
            input.add("stop");
        });
        console.setDaemon(true);
        console.start();
        for (long next = System.currentTimeMillis(); server.running; next += 50) {
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            List<String> lines = new ArrayList<>();
            input.drainTo(lines);
            server.tick(lines);
        }
        server.stop();
    }
}
