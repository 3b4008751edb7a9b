/*
 * Receiver contract for two notifications: an ActiveConnection event and a status change carrying
 * a NoAlternativeFormatError.
 */
package app.playback4;

import error.NoAlternativeFormatError;

import uk.co.quarator.smpan.ActiveConnection;

public interface MediaEventSink {
    void onMediaEventReceived(ActiveConnection event);

    void onStatusChanged(NoAlternativeFormatError error);
}
