// Stand-in for Minecraft's DimensionDataStorage: one SavedData per name, kept in world/data/NAME.dat.
package net.minecraft.world.level.storage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Path dir;

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        // A file that cannot be read throws here, while Minecraft logs the error and creates fresh
        // data.
        return (T) loaded.computeIfAbsent(name, key -> Files.exists(file(key)) ? load.apply(CompoundTag.read(file(key))) : create.get());
    }

    public void save() {
        loaded.forEach((name, data) -> {
            if (data.dirty) {
                data.m_7176_(new CompoundTag()).write(file(name));
                data.dirty = false;
            }
        });
    }

    private Path file(String name) {
        return dir.resolve(name + ".dat");
    }
}
