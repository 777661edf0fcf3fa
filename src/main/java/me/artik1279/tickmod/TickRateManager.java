package me.artik1279.tickmod;

public class TickRateManager {

    public static float tps = 20.0f;

    public static long getMsPerTick() {
        if (tps <= 0) return 50L;
        // Truncated to whole ms, at least 1: 30 TPS gives 33 instead of 33.3; non-positive rates
        // fall back to 50.
        return Math.max(1L, (long) (1000.0 / tps));
    }

    public static float getTickLength() {
        if (tps <= 0) return 50.0f;
        return 1000.0f / tps;
    }

    public static void setTPS(float newTps) {
        tps = newTps;
    }

    public static float getTPS() {
        return tps;
    }
}
