/*
 * Checks the coremod end to end through a LaunchClassLoader that registers TickModCorePlugin the
 * way the launch does, so classes it defines pass through both transformers. Two tests set the
 * rate on the loader's own TickRateManager and observe the transformed server loop and client
 * Timer; a third calls MinecraftServerTransformer directly on null, unrelated and loop-free bytes.
 */
package me.artik1279.tickmod.asm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Queue;

import net.minecraft.launchwrapper.LaunchClassLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The transformers as FML uses them: named by the loading plugin and registered in the loader.
 */
public class CoreModTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LaunchClassLoader loader;

    @Before
    public void registerPlugin() throws Exception {
        // Classes found under target/classes are read and transformed by this loader; all others
        // come unchanged from the parent.
        loader = new LaunchClassLoader(new URL[] {new File("target/classes").toURI().toURL()});
        loader.registerPlugin(TickModCorePlugin.class.getName());
    }

    private void setLoadedRate(float tps) throws Exception {
        // Reached by reflection because the loader defines its own TickRateManager, separate from
        // the test's class, and only that copy is seen by the transformed code.
        loader.loadClass("me.artik1279.tickmod.TickRateManager").getMethod("setTPS", float.class).invoke(null, tps);
    }

    @Test
    public void serverLoopFollowsRate() throws Exception {
        setLoadedRate(1000.0F);
        Class<?> serverClass = loader.loadClass("net.minecraft.server.MinecraftServer");
        Object server = serverClass.getConstructor(File.class).newInstance(folder.getRoot());
        // Runnable is a java class, loaded parent-first, so the cast works across the two loaders.
        Thread thread = new Thread((Runnable) server);
        thread.start();
        Thread.sleep(500);
        @SuppressWarnings("unchecked")
        Queue<String> console = (Queue<String>) serverClass.getField("console").get(server);
        console.add("stop");
        thread.join();
        // At 50 ms a tick, 500 ms hold about 10 ticks; at 1 ms, about 500.
        int ticks = serverClass.getField("tickCounter").getInt(server);
        assertTrue("ticks: " + ticks, ticks > 100);
    }

    @Test
    public void timerFollowsRate() throws Exception {
        setLoadedRate(40.0F);
        Class<?> timerClass = loader.loadClass("net.minecraft.util.Timer");
        // Built for 20 TPS, which is 50 ms; after the update the field reads 25, which is 1000 /
        // 40, so the loaded rate wins over the constructor's.
        Object timer = timerClass.getConstructor(float.class).newInstance(20.0F);
        timerClass.getMethod("func_74275_a").invoke(timer);
        Field tickLength = timerClass.getDeclaredField("field_194149_e");
        tickLength.setAccessible(true);
        assertEquals(25.0F, tickLength.getFloat(timer), 0.0F);
    }

    /** Has a run() with no 50L in it. */
    static class NoTickLoop implements Runnable {
        @Override
        public void run() {}
    }

    @Test
    public void serverTransformerLeavesOtherBytes() throws Exception {
        MinecraftServerTransformer transformer = new MinecraftServerTransformer();
        String server = "net.minecraft.server.MinecraftServer";
        // Null bytes come back as null rather than failing.
        assertNull(transformer.transform(server, server, null));

        byte[] bytes = Files.readAllBytes(Paths.get("target/test-classes/me/artik1279/tickmod/asm/CoreModTest$NoTickLoop.class"));
        String other = NoTickLoop.class.getName();
        assertArrayEquals(bytes, transformer.transform(other, other, bytes));
        // Even under the server's name, bytes whose run() has no 50L are returned unchanged.
        assertArrayEquals(bytes, transformer.transform(server, server, bytes));
    }
}
