/*
 * A ScrubbableWindow with every time set to zero and scrubbing off.
 */
package app.player.model;

public final class EmptyScrubbableWindow extends ScrubbableWindow {
    public EmptyScrubbableWindow() {
        super(new PlayheadTimeStamp(0L), new ZeroTimeStamp(0L), new PlayheadTimeStamp(0L), false);
    }
}
