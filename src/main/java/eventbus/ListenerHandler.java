package eventbus;

/**
 * Told about each listener newly registered for its event type.
 */
public interface ListenerHandler {
    void invoke(EventListener pEventListener);
}
