// Stand-in for Minecraft 1.12.2's client timer, for this mod's host.
package net.minecraft.util;

public class Timer {

    public int ticksDue;
    private float partialTicks;
    private long lastMillis = System.currentTimeMillis();
    /** Milliseconds per tick. */
    private float field_194149_e;

    public Timer(float tps) {
        field_194149_e = 1000.0F / tps;
    }

    /** Counts the ticks due since the last call. */
    public void func_74275_a() {
        long now = System.currentTimeMillis();
        partialTicks += (now - lastMillis) / field_194149_e;
        lastMillis = now;
        ticksDue = (int) partialTicks;
        partialTicks -= ticksDue;
    }
}
