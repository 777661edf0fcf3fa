// Stand-in for Forge 1.12.2, for this mod's host.
package net.minecraftforge.fml.common.gameevent;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerEvent {

    public static class PlayerLoggedInEvent {

        public final EntityPlayerMP player;

        public PlayerLoggedInEvent(EntityPlayerMP player) {
            this.player = player;
        }
    }
}
