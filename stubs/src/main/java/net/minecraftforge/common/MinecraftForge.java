// Stand-in for Forge's MinecraftForge: the game's event bus, calling the static @SubscribeEvent methods of registered classes.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus() {
        private final Set<Method> listeners = new LinkedHashSet<>();

        @Override
        public void register(Object target) {
            // Takes only a Class and its static listeners; an instance throws ClassCastException
            // here, whereas Forge registers that object's non-static @SubscribeEvent methods.
            for (Method method : ((Class<?>) target).getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                    listeners.add(method);
                }
            }
        }

        @Override
        public void post(Object event) {
            for (Method method : listeners) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    };
}
