package uk.co.quarator.smpan;

import error.MediaError;

/**
 * Told when the player enters its error state, with the error, and when it leaves it.
 */
public interface ErrorListener {

    void onError(MediaError error);

    void onLeavingError();
}
