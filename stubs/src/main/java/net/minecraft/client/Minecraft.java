// Stand-in for Minecraft 1.12.2's client, for this mod's host.
package net.minecraft.client;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    /** Runs the task on the client's main thread: here, at once. */
    public void func_152344_a(Runnable task) {
        task.run();
    }
}
