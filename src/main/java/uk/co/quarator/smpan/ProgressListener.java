package uk.co.quarator.smpan;

import app.player.model.ScrubbableWindow;

/**
 * Told of each progress the player announces: the media's start, position and end.
 */
public interface ProgressListener {

    void onProgress(ScrubbableWindow progress);
}
