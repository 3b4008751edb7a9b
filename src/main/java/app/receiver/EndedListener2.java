/*
 * Wraps a BeatTask as a MenuHostListener, declaring no methods of its own.
 */
package app.receiver;

import app.task.MenuHostListener;

public final class EndedListener2 implements MenuHostListener {
    public final BeatTask host;

    public EndedListener2(BeatTask host) {
        this.host = host;
    }
}
