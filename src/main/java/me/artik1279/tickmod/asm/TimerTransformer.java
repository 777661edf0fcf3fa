/*
 * Rewrites the Timer class's update method so every call first stores
 * TickRateManager.getTickLength() into the tick-length field, found by findFieldName under either
 * of its names. Because the store is placed at the very start, the rest of the method always reads
 * the current rate. At 10 TPS the field becomes 100.0 on each call. A missing method or any
 * exception returns the original bytes unchanged.
 */
package me.artik1279.tickmod.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class TimerTransformer implements IClassTransformer {

    private static final String TARGET_CLASS = "net.minecraft.util.Timer";

    private static final String FIELD_SRG = "field_194149_e";
    private static final String FIELD_MCP = "tickLength";

    private static final String METHOD_SRG = "func_74275_a";
    private static final String METHOD_MCP = "updateTimer";
    private static final String METHOD_DESC = "()V";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {

        if (basicClass == null) return null;

        if (!transformedName.equals(TARGET_CLASS)) return basicClass;

        try {
            ClassReader cr = new ClassReader(basicClass);
            ClassNode cn = new ClassNode();
            cr.accept(cn, 0);

            boolean patched = false;

            for (MethodNode mn : cn.methods) {
                if ((mn.name.equals(METHOD_SRG) || mn.name.equals(METHOD_MCP)) && mn.desc.equals(METHOD_DESC)) {

                    // The field is resolved by the name present in this class, so the injected
                    // PUTFIELD matches the name the bytecode actually uses.
                    String actualFieldName = findFieldName(cn, FIELD_SRG, FIELD_MCP);

                    // Prepend: this.tickLength = TickRateManager.getTickLength();
                    InsnList inject = new InsnList();

                    // PUTFIELD needs the object reference beneath the value, so this is loaded
                    // before the float is pushed.
                    inject.add(new VarInsnNode(Opcodes.ALOAD, 0));

                    inject.add(new MethodInsnNode(
                            Opcodes.INVOKESTATIC,
                            "me/artik1279/tickmod/TickRateManager",
                            "getTickLength",
                            "()F",
                            false
                    ));

                    // The descriptor "F" matches the float returned by getTickLength, so no
                    // conversion is needed.
                    inject.add(new FieldInsnNode(
                            Opcodes.PUTFIELD,
                            cn.name,
                            actualFieldName,
                            "F"
                    ));

                    // insert with no anchor puts the list at the head of the method, before any
                    // existing instruction.
                    mn.instructions.insert(inject);
                    patched = true;
                    break;
                }
            }

            // Only a missing method triggers this path; once the method is found, injection is
            // reported as successful without further checks.
            if (!patched) {
                System.err.println("[TickRate Mod ASM] WARNING: Could not find updateTimer method in Timer class!");
                return basicClass;
            }

            ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);
            cn.accept(cw);
            System.out.println("[TickRate Mod ASM] Successfully patched Timer.updateTimer");
            return cw.toByteArray();

        } catch (Exception e) {
            System.err.println("[TickRate Mod ASM] Error transforming Timer: " + e.getMessage());
            e.printStackTrace();
            return basicClass;
        }
    }

    private String findFieldName(ClassNode cn, String srg, String mcp) {
        for (FieldNode fn : cn.fields) {
            if (fn.name.equals(srg) || fn.name.equals(mcp)) {
                return fn.name;
            }
        }
        // If neither name is present, the SRG name is returned as the default.
        return srg;
    }
}
