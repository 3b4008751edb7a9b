package events;

/**
 * An event an action dispatcher hands to its handler.
 */
public interface Event {
}
