// Stand-in for Minecraft 1.12.2, for this mod's host: float tags, kept as a text file.
package net.minecraft.nbt;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

public class NBTTagCompound {

    private final Properties tags = new Properties();

    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    public float func_74760_g(String key) {
        // Text that is not a number throws here; Minecraft's getFloat gives 0 for a non-numeric
        // tag.
        return Float.parseFloat(tags.getProperty(key, "0"));
    }

    public void func_74776_a(String key, float value) {
        tags.setProperty(key, Float.toString(value));
    }

    public static NBTTagCompound read(File file) throws IOException {
        NBTTagCompound nbt = new NBTTagCompound();
        try (Reader in = new FileReader(file)) {
            nbt.tags.load(in);
        }
        return nbt;
    }

    public void write(File file) throws IOException {
        try (Writer out = new FileWriter(file)) {
            tags.store(out, null);
        }
    }
}
