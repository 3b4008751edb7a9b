/*
 * Callback interface receiving one event of type T per invoke call.
 */
package eventbus;

public interface EventListener<T> {
    void invoke(T pEvent);
}
