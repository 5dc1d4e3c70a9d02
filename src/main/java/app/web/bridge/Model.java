package app.web.bridge;

/**
 * Marks the JSON models the backend answers with.
 */
public interface Model {
}
