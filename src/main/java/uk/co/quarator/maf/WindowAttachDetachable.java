/*
 * Registration points for window attach and detach callbacks, each listener type having a single
 * no-argument invoke.
 */
package uk.co.quarator.maf;

public interface WindowAttachDetachable {
    interface OnAttachedToWindowListener {
        void invoke();
    }

    interface OnDetachFromWindowListener {
        void invoke();
    }

    void addOnAttachedToWindow(final OnAttachedToWindowListener onAttachedToWindowListener);

    void addOnDetachedFromWindow(final OnDetachFromWindowListener onDetachFromWindowListener);

    /**
     * A no-op default that drops both kinds of listener, so they are never invoked; it is usable
     * wherever no window events exist.
     */
    WindowAttachDetachable NULL = new WindowAttachDetachable() {
        @Override
        public void addOnAttachedToWindow(OnAttachedToWindowListener onAttachedToWindowListener) {

        }

        @Override
        public void addOnDetachedFromWindow(OnDetachFromWindowListener onDetachFromWindowListener) {

        }
    };
}
