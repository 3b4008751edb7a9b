package uk.co.quarator.smpan;

import app.playback.ConnectionSelector;

/**
 * Told of a decoder's changes: ready to play, buffering, at the end of its media, failed.
 */
public interface DecoderListener {

    void onReady();

    void onBuffering();

    void onEnded();

    void onError(ConnectionSelector error);
}
