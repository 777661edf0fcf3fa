// Stand-in for Minecraft 1.12.2, for this mod's host.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentTranslation;

public abstract class CommandBase {

    public abstract String func_71517_b();

    public abstract String func_71518_a(ICommandSender sender);

    public int func_82362_a() {
        return 4;
    }

    public abstract void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;

    /**
     * Only the sender hears it here; Minecraft's listener also tells operators.
     */
    public static void func_152373_a(ICommandSender sender, CommandBase command, String key, Object... args) {
        sender.func_145747_a(new TextComponentTranslation(key, args));
    }
}
