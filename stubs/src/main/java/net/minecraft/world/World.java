// Stand-in for Minecraft 1.12.2, for this mod's host.
package net.minecraft.world;

import net.minecraft.world.storage.MapStorage;

public class World {

    public boolean field_72995_K;
    private final MapStorage storage;

    public World(MapStorage storage) {
        this.storage = storage;
    }

    public MapStorage func_175693_T() {
        return storage;
    }
}
