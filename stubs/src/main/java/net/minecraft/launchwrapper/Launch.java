// Stand-in for launchwrapper 1.12, for this mod's host.
package net.minecraft.launchwrapper;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

public class Launch {

    /** Loads the server through a transforming loader over the mod jars and the class path. */
    public static void main(String[] modJars) throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String path : modJars) {
            urls.add(new File(path).toURI().toURL());
        }
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(path).toURI().toURL());
        }
        LaunchClassLoader loader = new LaunchClassLoader(urls.toArray(new URL[0]));

        for (String path : modJars) {
            try (JarFile jar = new JarFile(path)) {
                // Real launchwrapper takes tweaker options, not jar paths, and FML, not Launch,
                // reads this attribute.
                String plugin = jar.getManifest().getMainAttributes().getValue("FMLCorePlugin");
                if (plugin != null) loader.registerPlugin(plugin);
            }
        }
        loader.loadClass("net.minecraft.server.MinecraftServer").getMethod("main", String[].class)
                .invoke(null, (Object) modJars);
    }
}
