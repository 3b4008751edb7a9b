package uk.co.quarator.smpan;

/**
 * A paused listener of several owners (the shrunk code's merged class); kind picks the owner's role.
 * Kind 1, the audio ducker's, is told of each pause; what it did is known from no caller, so it
 * does nothing.
 */
public final class t0_2 implements PausedListener {

    public final Object owner;
    public final int kind;

    public t0_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPaused() {
    }
}
