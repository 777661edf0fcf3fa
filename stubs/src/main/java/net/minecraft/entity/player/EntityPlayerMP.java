// Stand-in for Minecraft 1.12.2, for this mod's host.
package net.minecraft.entity.player;

public class EntityPlayerMP {
}
