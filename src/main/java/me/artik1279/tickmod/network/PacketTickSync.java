/*
 * Carries one float tick rate between sides: toBytes writes it and fromBytes reads it back in the
 * same layout. The nested Handler acts only when the message arrives on the client, passing the
 * value to TickRateManager.setTPS through a task given to the client, and it returns null, so no
 * reply is sent.
 */
package me.artik1279.tickmod.network;

import io.netty.buffer.ByteBuf;

import me.artik1279.tickmod.TickRateManager;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketTickSync implements IMessage {

    public float tps;

    /**
     * The empty constructor lets the message be created before fromBytes fills tps.
     */
    public PacketTickSync() {}
    public PacketTickSync(float tps) {
        this.tps = tps;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads exactly one 4-byte float, which must match the single writeFloat in toBytes.
        this.tps = buf.readFloat();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeFloat(tps);
    }

    public static class Handler implements IMessageHandler<PacketTickSync, IMessage> {

        @Override
        public IMessage onMessage(PacketTickSync message, MessageContext ctx) {
            // A copy received on the server is ignored, so the client-only method below is never
            // reached there.
            if (ctx.side == Side.CLIENT) {
                runOnClient(message);
            }
            return null;
        }

        // Schedules the tick rate change on the client main thread
        @SideOnly(Side.CLIENT)
        private void runOnClient(PacketTickSync message) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                TickRateManager.setTPS(message.tps);
            });
        }
    }
}
