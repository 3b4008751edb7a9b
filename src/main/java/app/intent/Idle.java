/*
 * Singleton Status that always reports inactive and returns its own shared Padding, a separate
 * instance from the one Active holds.
 */
package app.intent;

import padding.Padding;

public final class Idle implements Status {
    public static final Idle INSTANCE = new Idle();
    public static final Padding PADDING = new Padding();

    @Override
    public Padding getRecord() {
        return PADDING;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
