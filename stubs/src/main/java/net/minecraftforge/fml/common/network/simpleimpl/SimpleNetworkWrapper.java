// Stand-in for Forge 1.12.2, for this mod's host: client and server share this process.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {

    private final Map<Class<?>, Integer> discriminators = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Integer, IMessageHandler<IMessage, ?>> clientHandlers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        discriminators.put(type, discriminator);
        types.put(discriminator, type);
        if (side == Side.CLIENT) {
            try {
                clientHandlers.put(discriminator, (IMessageHandler<IMessage, ?>) handler.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create " + handler, e);
            }
        }
    }

    public void sendToAll(IMessage message) {
        toClient(message);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        // The player is ignored; the one client handler gets it, as with sendToAll.
        toClient(message);
    }

    /** Writes the message to bytes, then reads and handles it as the client end does. */
    private void toClient(IMessage message) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminators.get(message.getClass()));
        message.toBytes(buf);

        int discriminator = buf.readByte();
        try {
            IMessage received = types.get(discriminator).newInstance();
            received.fromBytes(buf);
            // Runs at once on the calling thread and drops any reply; Forge handles it on a
            // network thread and sends replies back.
            clientHandlers.get(discriminator).onMessage(received, new MessageContext(Side.CLIENT));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not read message " + discriminator, e);
        }
    }
}
