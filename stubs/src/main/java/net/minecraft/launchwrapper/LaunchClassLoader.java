// Stand-in for launchwrapper 1.12, for this mod's host.
package net.minecraft.launchwrapper;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * Child-first: every class but the shared ones is read from the URLs and passed through the
 * registered transformers.
 */
public class LaunchClassLoader extends URLClassLoader {

    private static final String[] PARENT_FIRST = {"java.", "net.minecraft.launchwrapper.",
            "net.minecraftforge.fml.relauncher.", "org.objectweb.asm."};

    private final List<IClassTransformer> transformers = new ArrayList<>();

    public LaunchClassLoader(URL[] urls) {
        super(urls, LaunchClassLoader.class.getClassLoader());
    }

    public void registerTransformer(String transformerClassName) throws ReflectiveOperationException {
        // A failure throws here; launchwrapper's loader logs it and continues without that
        // transformer.
        transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
    }

    /** Creates a coremod's loading plugin through this loader and registers its transformers. */
    public void registerPlugin(String pluginClassName) throws ReflectiveOperationException {
        for (String name : ((IFMLLoadingPlugin) loadClass(pluginClassName).newInstance()).getASMTransformerClass()) {
            registerTransformer(name);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) return super.loadClass(name, resolve);

        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            byte[] bytes;
            try {
                URLConnection connection = url.openConnection();
                bytes = new byte[connection.getContentLength()];
                try (DataInputStream in = new DataInputStream(connection.getInputStream())) {
                    in.readFully(bytes);
                }
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            for (IClassTransformer transformer : transformers) {
                // Both names are the same here; launchwrapper passes the unmapped and the remapped
                // name.
                bytes = transformer.transform(name, name, bytes);
            }
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
}
