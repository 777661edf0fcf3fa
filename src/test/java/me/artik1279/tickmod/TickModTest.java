/*
 * Drives the mod through the test server. Each test starts a server on a fresh temporary world
 * folder, which creates the mod and registers its commands. It then runs command lines and checks
 * the translated replies, the static TickRateManager rate and the saved world data. Tests that
 * check client syncs replace TickMod.NETWORK with a channel whose client handler is Recorder.
 */
package me.artik1279.tickmod;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.artik1279.tickmod.network.PacketTickSync;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The mod as the stand-in server joins it: created, preInit, server start, commands by name.
 */
public class TickModTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MinecraftServer server;
    private final List<TextComponentTranslation> replies = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // TickRateManager is static and outlives each test, so a rate such as 40 from one test
        // would otherwise carry into the next.
        TickRateManager.setTPS(20.0F);
        server = startServer(folder.getRoot());
    }

    private static MinecraftServer startServer(File worldDir) throws Exception {
        MinecraftServer server = new MinecraftServer(worldDir);
        server.startMod(TickMod.class);
        return server;
    }

    private List<String> run(String line) {
        replies.clear();
        // The list's add serves as the command sender, and the command runs on this thread, so
        // replies is complete when execute returns.
        server.execute(replies::add, line);
        List<String> texts = new ArrayList<>();
        for (TextComponentTranslation reply : replies) {
            texts.add(reply.getText());
        }
        return texts;
    }

    @Test
    public void tickrateSetsStoresAndWarns() {
        // Must come before the command so the sync it sends reaches Recorder.
        recordClientSyncs();
        assertEquals(Arrays.asList("Tick rate set to 40.0 TPS"), run("tickrate 40"));
        assertEquals(40.0F, TickRateManager.getTPS(), 0.0F);
        assertEquals(40.0F, Recorder.received, 0.0F);
        // The command also stores the rate in the world's saved data, which is what
        // rateSurvivesRestartAndResetsOnStop reloads.
        assertEquals(40.0F, TickRateSavedData.get(server.func_130014_f_()).tps, 0.0F);

        assertEquals(Arrays.asList("Tick rate set to 60.0 TPS", "Warning: tick rates from 60 TPS may cause lag"),
                run("tickrate 60"));
        // At 1000 TPS the unplayable warning is the third reply.
        assertEquals("Warning: tick rates from 1000 TPS may make the server unplayable", run("tickrate 1000").get(2));
        run("tickrate 2000");
        // 1000 / 2000 is 0.5 ms, yet 1 is expected, so half a millisecond does not become 0.
        assertEquals(1L, TickRateManager.getMsPerTick());
    }

    @Test
    public void tickrateRejectsBadArguments() {
        run("tickrate 40");
        for (String line : new String[] {"tickrate", "tickrate 30 40"}) {
            assertEquals(Arrays.asList("Usage: /tickrate <tps>"), run(line));
        }
        // The message says above 0.1, so 0.1 itself fails, as do NaN and Infinity, which
        // Float.parseFloat would accept.
        for (String line : new String[] {"tickrate abc", "tickrate 0.1", "tickrate NaN", "tickrate Infinity"}) {
            assertEquals(Arrays.asList("The tick rate must be a number above 0.1"), run(line));
        }
        assertEquals(40.0F, TickRateManager.getTPS(), 0.0F);
    }

    /** /tps's first line and colour, with every recorded tick at the given milliseconds. */
    private String tps(double millis) {
        // Every one of the 100 slots gets the same nanoseconds, so the mean tick time is exactly
        // millis; 52.6 gives 52600000.
        Arrays.fill(server.field_71311_j, (long) (millis * 1.0E6D));
        return run("tps").get(0) + " " + replies.get(0).getStyle().color;
    }

    @Test
    public void tpsColoursAndNumbers() {
        // 40 ms would be 25 TPS, but the shown rate is capped at the 20.0 target.
        assertEquals("TPS: 20.0 / 20.0 (x1.0) GREEN", tps(40));
        assertEquals("Mean tick time: 40.0 ms (target 50.0 ms)", replies.get(1).getText());
        assertEquals("TPS: 19.0 / 20.0 (x1.0) GREEN", tps(52.6));
        // 1000 / 52.6 is 19.01 (green) and 1000 / 52.7 is 18.98 (yellow); both show as 19.0, so
        // the colour uses the unrounded value.
        assertEquals("TPS: 19.0 / 20.0 (x1.0) YELLOW", tps(52.7));
        assertEquals("TPS: 16.1 / 20.0 (x1.0) YELLOW", tps(62.0));
        assertEquals("TPS: 16.0 / 20.0 (x1.0) RED", tps(62.6));

        TickRateManager.setTPS(40.0F);
        // The target is 25 ms; 30 ms gives 33.3 TPS, and 33.3 / 40 is about 0.83, yellow like 16.1
        // / 20, so colour follows the share of the target.
        assertEquals("TPS: 33.3 / 40.0 (x2.0) YELLOW", tps(30));
    }

    @Test
    public void rateSurvivesRestartAndResetsOnStop() throws Exception {
        run("tickrate 40");
        server.stop();
        assertEquals(20.0F, TickRateManager.getTPS(), 0.0F);

        server = startServer(folder.getRoot());
        assertEquals(40.0F, TickRateManager.getTPS(), 0.0F);

        File noKey = folder.newFolder();
        new File(noKey, "data").mkdirs();
        // An empty file holds no rate key, so the server keeps the default 20.
        new File(noKey, "data/tickrate.dat").createNewFile();
        startServer(noKey);
        assertEquals(20.0F, TickRateManager.getTPS(), 0.0F);
    }

    @Test
    public void syncPacketSetsClientRate() {
        TickMod.NETWORK.sendToAll(new PacketTickSync(40.0F));
        assertEquals(40.0F, TickRateManager.getTPS(), 0.0F);
    }

    /** Records what the client end receives, in place of the mod's own client handler. */
    public static class Recorder implements IMessageHandler<PacketTickSync, IMessage> {

        /**
         * Static because the channel creates the handler itself from the class, so the test never
         * holds the instance.
         */
        static float received;

        @Override
        public IMessage onMessage(PacketTickSync message, MessageContext ctx) {
            received = message.tps;
            return null;
        }
    }

    private static void recordClientSyncs() {
        Recorder.received = 0.0F;
        TickMod.NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel("test");
        // Registered for the client side, the only side whose handler the channel keeps and calls.
        TickMod.NETWORK.registerMessage(Recorder.class, PacketTickSync.class, 0, Side.CLIENT);
    }

    @Test
    public void loginSendsCurrentRate() {
        // Set before replacing the channel, so the only sync Recorder sees is the one the login
        // sends.
        TickRateManager.setTPS(40.0F);
        recordClientSyncs();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(new EntityPlayerMP()));
        assertEquals(40.0F, Recorder.received, 0.0F);
    }
}
