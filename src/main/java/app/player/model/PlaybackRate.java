/*
 * Holds a float rate and has no equals, so instances compare by identity.
 */
package app.player.model;

public final class PlaybackRate {
    public final float rate;

    public PlaybackRate(float rate) {
        this.rate = rate;
    }
}
