// Stand-in for Forge 1.12.2, for this mod's host.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private final List<Object> listeners = new ArrayList<>();

    public void register(Object listener) {
        listeners.add(listener);
    }

    /**
     * Returns nothing; Forge's post calls listeners by priority and returns whether the event was
     * cancelled.
     */
    public void post(Object event) {
        for (Object listener : listeners) {
            send(listener, SubscribeEvent.class, event);
        }
    }

    /** Calls each of the target's methods with the annotation whose parameter takes the event. */
    public static void send(Object target, Class<? extends Annotation> annotation, Object event) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(annotation) && method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(target, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not call " + method, e);
                }
            }
        }
    }
}
