package app.playback4;

import uk.co.quarator.smpan.x1_2;

/**
 * Receives media events; registered through MediaResolver.setListener.
 */
public interface MediaEventListener {
    void onMediaEvent(x1_2 event);
}
