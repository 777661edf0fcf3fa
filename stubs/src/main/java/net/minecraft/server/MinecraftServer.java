// Stand-in for Minecraft 1.12.2's server, for this mod's host.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class MinecraftServer implements Runnable, ICommandSender {

    /** Each tick's nanoseconds, at tickCounter % 100. */
    public final long[] field_71311_j = new long[100];
    public int tickCounter;

    /** Console lines waiting for the next tick; "stop" ends the loop. */
    public final BlockingQueue<String> console = new LinkedBlockingQueue<>();
    public final Map<String, CommandBase> commands = new HashMap<>();
    private final List<Object> mods = new ArrayList<>();
    private final World world;
    private volatile boolean running = true;

    public MinecraftServer(File worldDir) {
        world = new World(new MapStorage(new File(worldDir, "data")));
    }

    public World func_130014_f_() {
        return world;
    }

    @Override
    public void func_145747_a(TextComponentTranslation message) {
        System.out.println(message.getText());
    }

    @Override
    public void run() {
        long nextTick = System.currentTimeMillis();
        while (running) {
            long start = System.nanoTime();
            for (String line; (line = console.poll()) != null; ) {
                if (line.equals("stop")) {
                    running = false;
                } else {
                    execute(this, line);
                }
            }
            field_71311_j[tickCounter++ % 100] = System.nanoTime() - start;
            nextTick += 50L;
            // When late, this waits nothing and runs one tick per pass; Minecraft's loop sleeps at
            // least 1 ms and runs several ticks to catch up.
            LockSupport.parkNanos((nextTick - System.currentTimeMillis()) * 1000000L);
        }
    }

    /** Runs a command line: its name, then arguments split on spaces. */
    public void execute(ICommandSender sender, String line) {
        String[] words = line.split(" ");
        CommandBase command = commands.get(words[0]);
        if (command == null) {
            sender.func_145747_a(new TextComponentTranslation("Unknown command: %s", words[0]));
            return;
        }
        try {
            // No permission check happens here; Minecraft's command handler refuses a sender below
            // the command's level.
            command.func_184881_a(this, sender, Arrays.copyOfRange(words, 1, words.length));
        } catch (CommandException e) {
            sender.func_145747_a(new TextComponentTranslation(e.getMessage(), e.args));
        }
    }

    /** Loads a mod's texts, creates it and sends it the events up to the server start. */
    public void startMod(Class<?> modClass) throws Exception {
        String lang = "/assets/" + modClass.getAnnotation(Mod.class).modid() + "/lang/en_us.lang";
        try (InputStream in = modClass.getResourceAsStream(lang)) {
            if (in != null) TextComponentTranslation.TRANSLATIONS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Object mod = modClass.newInstance();
        mods.add(mod);
        EventBus.send(mod, Mod.EventHandler.class, new FMLPreInitializationEvent());
        // Only these two events are sent; FML also sends init, postInit and other server events.
        EventBus.send(mod, Mod.EventHandler.class, new FMLServerStartingEvent(this));
    }

    /** Saves the world's data and tells the mods that the server has stopped. */
    public void stop() throws Exception {
        world.func_175693_T().save();
        for (Object mod : mods) {
            // FML also sends a stopping event before saving; here only the stopped one is sent.
            EventBus.send(mod, Mod.EventHandler.class, new FMLServerStoppedEvent());
        }
    }

    public static void main(String[] modJars) throws Exception {
        MinecraftServer server = new MinecraftServer(new File("world"));
        for (String path : modJars) {
            try (JarFile jar = new JarFile(path)) {
                Attributes manifest = jar.getManifest().getMainAttributes();
                if (manifest.getValue("FMLCorePlugin") != null
                        && !"true".equals(manifest.getValue("FMLCorePluginContainsFMLMod"))) continue;
                for (JarEntry entry : Collections.list(jar.entries())) {
                    String name = entry.getName();
                    if (!name.endsWith(".class")) continue;
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false,
                            MinecraftServer.class.getClassLoader());
                    if (type.isAnnotationPresent(Mod.class)) server.startMod(type);
                }
            }
        }
        Thread thread = new Thread(server, "Server thread");
        thread.start();
        // Posted at once with no connection; in Forge it fires only when a player joins.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(new EntityPlayerMP()));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim().replaceFirst("^/", "");
            if (line.equals("stop")) break;
            if (!line.isEmpty()) server.console.add(line);
        }
        server.console.add("stop");
        thread.join();
        server.stop();
    }
}
