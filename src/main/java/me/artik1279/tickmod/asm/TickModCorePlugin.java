/*
 * Names the two class transformers for the loading class loader to create and run over every class
 * it loads, in array order; the other hooks return null, so no mod container, setup class or
 * access transformer is asked for.
 */
package me.artik1279.tickmod.asm;

import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * Named by FMLCorePlugin in the jar's manifest, so FML registers both transformers.
 */
public class TickModCorePlugin implements IFMLLoadingPlugin {

    @Override
    public String[] getASMTransformerClass() {
        return new String[] {"me.artik1279.tickmod.asm.MinecraftServerTransformer",
                "me.artik1279.tickmod.asm.TimerTransformer"};
    }

    @Override
    public String getModContainerClass() {
        return null;
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {}

    @Override
    public String getAccessTransformerClass() {
        return null;
    }
}
