// Stand-in for Forge 1.12.2, for this mod's host.
package net.minecraftforge.fml.common.event;

public class FMLServerStoppedEvent {
}
