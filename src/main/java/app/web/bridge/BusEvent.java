package app.web.bridge;

/**
 * Marks the events posted on the app's EventBus.
 */
public interface BusEvent {
}
