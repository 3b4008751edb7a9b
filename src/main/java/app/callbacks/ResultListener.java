/*
 * Single-method callback that receives one result as an untyped Object.
 */
package app.callbacks;

public interface ResultListener {
    void onResult(Object result);
}
