/*
 * A single process-wide instance wrapping a string-keyed map. reset clears the map while holding
 * the instance's lock.
 */
package app.web.state;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the transient UI states of the screens (e.g. a loading flag) by key. Created on first
 * use; reset() forgets every state.
 */
public final class StateManager {

    private final Map<String, Object> states = new HashMap<>();

    private StateManager() {
    }

    public static StateManager getLazyInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void reset() {
        states.clear();
    }

    /**
     * Holder is initialized on the first getLazyInstance call, which creates INSTANCE exactly
     * once, even when calls come in at the same time.
     */
    private static final class Holder {
        static final StateManager INSTANCE = new StateManager();
    }
}
