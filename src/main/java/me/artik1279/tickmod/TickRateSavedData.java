/*
 * Stores the tick rate in world storage under the key "tickrate". get returns the stored instance
 * or creates one holding the default 20. CommandTick edits the returned object's tps field, and
 * TickMod reads it at server start.
 */
package me.artik1279.tickmod;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;

public class TickRateSavedData extends WorldSavedData {

    private static final String DATA_NAME = "tickrate";

    public float tps = 20.0F;

    public TickRateSavedData() {
        super(DATA_NAME);
    }

    public TickRateSavedData(String name) {
        super(name);
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        // A missing key gives 20 rather than the 0 that an absent float would otherwise read as.
        if (nbt.func_74764_b("tps")) {
            tps = nbt.func_74760_g("tps");
        } else {
            tps = 20.0F;
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
        nbt.func_74776_a("tps", tps);
        return nbt;
    }

    public static TickRateSavedData get(World world) {
        MapStorage storage = world.func_175693_T();
        if (storage == null) return null;

        TickRateSavedData instance = (TickRateSavedData) storage.func_75742_a(TickRateSavedData.class, DATA_NAME);

        // A fresh instance is handed to storage under DATA_NAME, so later calls can find it
        // instead of making another.
        if (instance == null) {
            instance = new TickRateSavedData(DATA_NAME);
            storage.func_75745_a(DATA_NAME, instance);
        }
        return instance;
    }
}
