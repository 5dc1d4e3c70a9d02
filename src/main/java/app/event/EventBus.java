package app.event;

import e.a.i_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus {
    public final c.e.b.c_2<Object> subject = c.e.b.b_2.j().i();
    public final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /**
     * The constructor is public, so extra buses can exist beside the shared one.
     */
    public EventBus() {
    }

    public static EventBus getInstance() {
        return InstanceHolder.instance;
    }

    public <T> i_2<T> observe(Class<T> eventType) {
        return subject.b(eventType);
    }

    public void post(Object event) {
        subject.accept(event);
    }

    /**
     * The holder class creates the shared bus only on the first getInstance call, and class
     * initialisation runs once.
     */
    private static class InstanceHolder {
        public static final EventBus instance = new EventBus();
    }

}
