/*
 * A callback that takes one Labelled message to announce. DeferredMessagePoster wraps it in a
 * DispatchingHandler.
 */
package app.playback.events;

import accessibility.Labelled;

public interface MessageListener {

    void announceMessage(Labelled message);

}
