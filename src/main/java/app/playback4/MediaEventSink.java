package app.playback4;

import error.NoAlternativeFormatError;

import uk.co.quarator.smpan.x1_2;

/**
 * Receives media events and status changes carrying a NoAlternativeFormatError.
 */
public interface MediaEventSink {
    void onMediaEventReceived(x1_2 event);

    void onStatusChanged(NoAlternativeFormatError error);
}
