package androidx.recyclerview.widget;

import transport.SeekBarListener;

/**
 * The transport controls' seek bar listener: it holds the controls (h) and the last position the
 * bar was moved to (e), which the bar's callbacks read and write.
 */
public final class i_2 implements SeekBarListener {
    public long e;
    public final Object h;

    public i_2(Object controls) {
        this.h = controls;
    }
}
