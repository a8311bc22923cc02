// Stand-in for Minecraft's dedicated server: loads the mods as Forge does, counts ticks, runs console commands and saves on stop.
package net.minecraft.server;

import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    public final PrintStream out;
    public boolean running = true;
    private final ServerLevel overworld;
    private final PlayerList players;
    private int tickCount;

    public MinecraftServer(Path dir, PrintStream out, String... names) throws Exception {
        this.out = out;
        overworld = new ServerLevel(new DimensionDataStorage(dir.resolve("world/data")));
        players = new PlayerList(Arrays.stream(names).map(name -> new ServerPlayer(name, overworld, 0.5, 0.5)).toList(), out);
        ClassLoader loader = getClass().getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystems.newFileSystem(uri, Map.of());
            }
            Path root = Path.of(uri).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace('/', '.');
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
                    if (type.isAnnotationPresent(Mod.class)) {
                        type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext());
                    }
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    public void tick(List<String> lines) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        lines.stream().takeWhile(line -> running).forEach(this::command);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void command(String line) {
        line = line.startsWith("/") ? line.substring(1) : line;
        // stop bypasses the dispatcher here, while Minecraft registers it as an ordinary command.
        if (line.equals("stop")) {
            running = false;
            return;
        }
        try {
            commands.execute(line, new CommandSourceStack(this, 4));
        } catch (CommandSyntaxException e) {
            out.println(e.getMessage());
        }
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        // Only the overworld's saved data is written here, while the real server also saves
        // chunks, players and every level.
        overworld.m_8895_().save();
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        // Only the overworld exists here, while Minecraft also loads the nether and the end by
        // default.
        return dimension.equals(overworld.m_46472_()) ? overworld : null;
    }

    public int m_129921_() {
        return tickCount;
    }

    public PlayerList m_6846_() {
        return players;
    }
}
