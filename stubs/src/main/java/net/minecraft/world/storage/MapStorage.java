// Stand-in for Minecraft 1.12.2, for this mod's host.
package net.minecraft.world.storage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

/** The world's saved data, each in <dir>/<name>.dat. */
public class MapStorage {

    private final File dir;
    private final Map<String, WorldSavedData> loaded = new HashMap<>();

    public MapStorage(File dir) {
        this.dir = dir;
    }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
        File file = new File(dir, name + ".dat");
        if (!loaded.containsKey(name) && file.exists()) {
            try {
                WorldSavedData data = type.getConstructor(String.class).newInstance(name);
                data.func_76184_a(NBTTagCompound.read(file));
                loaded.put(name, data);
            } catch (Exception e) {
                // A load failure throws here; Minecraft's MapStorage prints the error instead.
                throw new IllegalStateException("Could not load " + file, e);
            }
        }
        return loaded.get(name);
    }

    public void func_75745_a(String name, WorldSavedData data) {
        loaded.put(name, data);
    }

    /** Writes each dirty data to its file. */
    public void save() throws IOException {
        dir.mkdirs();
        for (WorldSavedData data : loaded.values()) {
            if (data.dirty) {
                data.func_189551_b(new NBTTagCompound()).write(new File(dir, data.name + ".dat"));
                data.dirty = false;
            }
        }
    }
}
