package app.notification;

/** Gives the notification system the context it builds the notification in. */
public interface ContextProvider {
}
