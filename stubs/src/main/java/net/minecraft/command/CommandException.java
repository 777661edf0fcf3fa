// Stand-in for Minecraft 1.12.2, for this mod's host.
package net.minecraft.command;

/** Its message is a translation key, shown with its args. */
public class CommandException extends Exception {

    public final Object[] args;

    public CommandException(String message, Object... args) {
        super(message);
        this.args = args;
    }
}
