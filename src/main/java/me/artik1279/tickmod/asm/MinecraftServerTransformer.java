/*
 * Rewrites the server class's main loop so its per-tick wait follows the configurable rate. The
 * first method matching either name with a ()V descriptor is scanned, and each LDC of the long 50
 * is replaced with a static call to TickRateManager.getMsPerTick. Both push one long, so the
 * surrounding bytecode stays valid unchanged. Any failure, or no replacement at all, returns the
 * original bytes so loading continues unpatched.
 */
package me.artik1279.tickmod.asm;

import java.util.ListIterator;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public class MinecraftServerTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.server.MinecraftServer";

    private static final String METHOD_SRG = "func_71217_p";
    private static final String METHOD_MCP = "run";
    private static final String METHOD_DESC = "()V";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {

        // A class with no bytes is passed on as null.
        if (basicClass == null) return null;

        if (!transformedName.equals(TARGET_CLASS)) return basicClass;

        try {
            ClassReader cr = new ClassReader(basicClass);
            ClassNode cn = new ClassNode();
            cr.accept(cn, 0);

            boolean patched = false;

            for (MethodNode mn : cn.methods) {
                if ((mn.name.equals(METHOD_SRG) || mn.name.equals(METHOD_MCP)) && mn.desc.equals(METHOD_DESC)) {

                    // Replace every hard-coded 50L (ms per tick) with a call to TickRateManager.getMsPerTick()
                    int replacements = 0;
                    ListIterator<AbstractInsnNode> it = mn.instructions.iterator();

                    while (it.hasNext()) {
                        AbstractInsnNode insn = it.next();

                        if (insn.getOpcode() == Opcodes.LDC) {
                            LdcInsnNode ldc = (LdcInsnNode) insn;
                            // Only a Long constant equal to 50 matches; an int 50 or other longs
                            // are left alone. At 40 TPS each match becomes 25 ms at run time.
                            if (ldc.cst instanceof Long && ((Long) ldc.cst).longValue() == 50L) {
                                MethodInsnNode call = new MethodInsnNode(
                                        Opcodes.INVOKESTATIC,
                                        "me/artik1279/tickmod/TickRateManager",
                                        "getMsPerTick",
                                        "()J",
                                        false
                                );
                                mn.instructions.set(insn, call);
                                replacements++;
                            }
                        }
                    }

                    if (replacements > 0) {
                        patched = true;
                        System.out.println("[TickRate Mod ASM] Patched MinecraftServer.run: replaced " + replacements + " occurrence(s) of LDC 50L");
                    } else {
                        System.err.println("[TickRate Mod ASM] WARNING: LDC 50L not found in MinecraftServer.run!");
                    }
                    // Only the first matching method is processed.
                    break;
                }
            }

            // patched stays false both when no method matched and when the method had no 50L, so
            // the second case prints both warnings.
            if (!patched) {
                System.err.println("[TickRate Mod ASM] WARNING: Could not find run method in MinecraftServer!");
                return basicClass;
            }

            // Frames and max stack are recomputed from the edited method list rather than reused
            // from the input.
            ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);
            cn.accept(cw);
            return cw.toByteArray();

        } catch (Exception e) {
            System.err.println("[TickRate Mod ASM] Error transforming MinecraftServer: " + e.getMessage());
            e.printStackTrace();
            return basicClass;
        }
    }
}
