// Stand-in for Minecraft 1.12.2, for this mod's host.
package net.minecraft.util.text;

public enum TextFormatting {
    GREEN, YELLOW, RED
}
