// Stand-in for Forge 47's event bus: @SubscribeEvent methods of a class (static) or an object
// (instance) receive the events of their parameter type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Object> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        for (Method m : clazz.getDeclaredMethods()) {
            // Takes every declared method, private ones too, where Forge takes public methods,
            // inherited ones included.
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            m.setAccessible(true);
            listeners.add(new Listener(m.getParameterTypes()[0], event -> {
                try {
                    m.invoke(isClass ? null : target, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    /** The event type of a lambda isn't known: the listener gets each event its cast accepts. */
    @Override @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, event -> {
            try {
                ((Consumer<Object>) (Consumer<?>) listener).accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length == 0 || !trace[0].getClassName().equals(EventBus.class.getName())) throw e;
            }
        }));
    }

    @Override @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, (Consumer<Object>) (Consumer<?>) listener));
    }

    @Override public boolean post(Event event) {
        // Listeners run in the order added, with no priority ordering.
        for (Listener l : List.copyOf(listeners)) {
            if (l.type == null || l.type.isInstance(event)) l.call.accept(event);
        }
        // Always false, where Forge returns whether a cancellable event was cancelled.
        return false;
    }
}
