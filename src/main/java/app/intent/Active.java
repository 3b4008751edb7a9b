/*
 * Singleton Status that always reports active and returns one shared Padding record, created when
 * the class loads.
 */
package app.intent;

import padding.Padding;

public final class Active implements Status {
    public static final Active INSTANCE = new Active();
    public static final Padding PADDING = new Padding();

    @Override
    public Padding getRecord() {
        return PADDING;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
