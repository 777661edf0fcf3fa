/*
 * Reports the server's measured tick rate next to the target rate held in TickRateManager. It
 * averages the recorded tick times, turns the average into a rate capped at the target, colors the
 * result by how close it gets, and sends the sender two translated messages. The target comes from
 * shared static state that CommandTick and TickMod change, so the output follows the most recent
 * rate set.
 */
package me.artik1279.tickmod;

import java.text.DecimalFormat;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

public class CommandGetTPS extends CommandBase {

    /**
     * One decimal place with no grouping, so 19.96 is shown as "20.0".
     */
    private static final DecimalFormat DF = new DecimalFormat("########0.0");

    @Override
    public String func_71517_b() {
        return "tps";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/tps";
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        float targetTPS = TickRateManager.getTPS();
        // Mean tick time in milliseconds (tick times are recorded in nanoseconds)
        double meanTickTime = mean(server.field_71311_j) * 1.0E-6D;
        // Capping keeps a fast server from showing more than the target. A 40 ms mean gives
        // 1000/40 = 25, which is cut to 20 at a target of 20. A zero mean gives Infinity, which
        // also falls back to the target.
        double actualTPS = Math.min(1000.0D / meanTickTime, targetTPS);
        // Speed relative to the standard 20 TPS, e.g. a target of 40 gives 2.0.
        double multiplier = targetTPS / 20.0D;

        TextFormatting color;
        // At a target of 20, the green band starts at 19 and the yellow band at 16, so an actual
        // rate of 18 shows yellow.
        if (actualTPS >= targetTPS * 0.95D) {
            color = TextFormatting.GREEN;
        } else if (actualTPS >= targetTPS * 0.8D) {
            color = TextFormatting.YELLOW;
        } else {
            color = TextFormatting.RED;
        }

        TextComponentTranslation tpsMessage = new TextComponentTranslation("tickmod.command.tps.display",
                DF.format(actualTPS), DF.format(targetTPS), DF.format(multiplier));
        tpsMessage.func_150255_a(new Style().func_150238_a(color));
        sender.func_145747_a(tpsMessage);

        TextComponentTranslation tickTimeMessage = new TextComponentTranslation("tickmod.command.tps.ticktime",
                meanTickTime, 1000.0D / targetTPS);
        sender.func_145747_a(tickTimeMessage);
    }

    private long mean(long[] arr) {
        long sum = 0L;
        for (long value : arr) {
            sum += value;
        }
        // Integer division drops the remainder, which is lost to nanosecond precision anyway.
        return sum / arr.length;
    }
}
