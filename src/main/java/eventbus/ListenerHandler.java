/*
 * Callback that EventBus.register calls with each listener registered for its type.
 */
package eventbus;

public interface ListenerHandler<T> {
    void invoke(EventListener<T> pEventListener);
}
