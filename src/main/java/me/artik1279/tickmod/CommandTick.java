/*
 * Sets the tick rate from a single numeric argument. A valid rate is applied to TickRateManager
 * first, then sent to every client as a PacketTickSync, written into the world's
 * TickRateSavedData, and finally announced with warnings for high values. Every parse or range
 * failure ends as the same "invalid" CommandException.
 */
package me.artik1279.tickmod;

import me.artik1279.tickmod.network.PacketTickSync;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

public class CommandTick extends CommandBase {

    @Override
    public String func_71517_b() {
        return "tickrate";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "tickmod.command.tickrate.usage";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Exactly one argument is accepted; any other count reports the usage key as the error.
        if (args.length != 1) {
            throw new CommandException(func_71518_a(sender));
        }

        try {
            // Float.parseFloat also accepts "NaN" and "Infinity", which is why the check below
            // tests for finiteness.
            float newTps = Float.parseFloat(args[0]);

            // Rates at or below 0.1, NaN and infinity reuse the parse-failure path so they report
            // the same invalid message.
            if (newTps <= 0.1F || !Float.isFinite(newTps)) {
                throw new NumberFormatException();
            }

            TickRateManager.setTPS(newTps);

            TickMod.NETWORK.sendToAll(new PacketTickSync(newTps));

            World world = server.func_130014_f_();
            TickRateSavedData data = TickRateSavedData.get(world);
            // get returns null when the world has no storage; the rate is then applied and
            // broadcast but not saved.
            if (data != null) {
                data.tps = newTps;
                data.func_76185_a();
            }

            func_152373_a(sender, this, "tickmod.command.tickrate.set", newTps);

            // The two checks are independent, so 1000 or more sends both warnings, while 60 to 999
            // sends only the first.
            if (newTps >= 60.0F) {
                func_152373_a(sender, this, "tickmod.command.tickrate.warning.high");
            }

            if (newTps >= 1000.0F) {
                func_152373_a(sender, this, "tickmod.command.tickrate.warning.veryhigh");
            }

        } catch (NumberFormatException e) {
            throw new CommandException("tickmod.command.tickrate.invalid");
        }
    }

    @Override
    public int func_82362_a() {
        return 2;
    }
}
