/*
 * Provides one process-wide event bus. post pushes any object into a serialized PublishSubject, so
 * several threads can call it. observe returns only the events that are instances of the requested
 * class. Subscribers see only events posted after they subscribe.
 */
package app.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus {
    public final Subject<Object> subject = PublishSubject.create().toSerialized();
    public final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public EventBus() {
    }

    public static EventBus getInstance() {
        return InstanceHolder.instance;
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    private static class InstanceHolder {
        /**
         * Created the first time getInstance touches the holder class.
         */
        public static final EventBus instance = new EventBus();
    }

}
