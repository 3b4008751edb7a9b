package handlers;

/**
 * What an action dispatcher hands an event to.
 */
public interface EventHandler {
}
