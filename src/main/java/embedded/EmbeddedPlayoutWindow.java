package embedded;

import android.view.ViewGroup;

/** A player's playout window of a session's media, which a page puts in one of its containers. */
public interface EmbeddedPlayoutWindow {
    void attachTo(ViewGroup container);
}
