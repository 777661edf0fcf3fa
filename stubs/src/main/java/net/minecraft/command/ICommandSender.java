// Stand-in for Minecraft 1.12.2, for this mod's host.
package net.minecraft.command;

import net.minecraft.util.text.TextComponentTranslation;

public interface ICommandSender {

    void func_145747_a(TextComponentTranslation message);
}
