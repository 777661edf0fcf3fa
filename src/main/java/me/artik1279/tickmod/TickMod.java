/*
 * Entry point that wires the mod together. preInit must run first: it creates the static NETWORK
 * channel, registers PacketTickSync for the client side with discriminator 0, and subscribes this
 * instance so onPlayerLogin fires. On server start it registers both commands and loads the saved
 * rate into TickRateManager. Joining players are sent the current rate, and a stopped server
 * resets the shared rate to 20 so a later server in the same process starts from the default.
 */
package me.artik1279.tickmod;

import me.artik1279.tickmod.network.PacketTickSync;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

@Mod(modid = TickMod.MODID, name = "TickRate Mod", version = TickMod.VERSION)
public class TickMod {

    public static final String MODID = "tickmod";
    public static final String VERSION = "1.1";

    /**
     * Null until preInit runs; CommandTick and onPlayerLogin both send through it.
     */
    public static SimpleNetworkWrapper NETWORK;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {

        NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel(MODID);
        NETWORK.registerMessage(PacketTickSync.Handler.class, PacketTickSync.class, 0, Side.CLIENT);

        MinecraftForge.EVENT_BUS.register(this);

        System.out.println("// TickRate Mod loaded //");
    }

    @Mod.EventHandler
    public void onServerStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandTick());
        event.registerServerCommand(new CommandGetTPS());

        World world = event.getServer().func_130014_f_();
        // The stored rate is restored only when world.field_72995_K is false.
        if (!world.field_72995_K) {
            TickRateSavedData data = TickRateSavedData.get(world);
            if (data != null) {
                TickRateManager.setTPS(data.tps);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // sendTo needs an EntityPlayerMP, so any other player type gets no sync packet.
        if (event.player instanceof EntityPlayerMP) {
            NETWORK.sendTo(new PacketTickSync(TickRateManager.getTPS()), (EntityPlayerMP) event.player);
        }
    }

    @Mod.EventHandler
    public void onServerStopped(FMLServerStoppedEvent event) {
        TickRateManager.setTPS(20.0f);
    }
}
