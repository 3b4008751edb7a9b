/*
 * Contract for resolving media through a ConnectionSelector, reporting to a MediaEventSink, with a
 * separately settable MediaEventListener.
 */
package app.playback4;

import app.playback.ConnectionSelector;

public interface MediaResolver {
    void resolve(ConnectionSelector selector, MediaEventSink mediaEventSink);

    void setListener(MediaEventListener mediaEventListener);
}
