/*
 * Callback contract that hands each ActiveConnection event to its implementer.
 */
package app.playback4;

import uk.co.quarator.smpan.ActiveConnection;

public interface MediaEventListener {
    void onMediaEvent(ActiveConnection event);
}
