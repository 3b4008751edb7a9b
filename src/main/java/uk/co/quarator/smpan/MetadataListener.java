package uk.co.quarator.smpan;

import app.media.MediaMetadata2;

/**
 * Told of the metadata (media id, audio or video, on demand or live, titles) of each media the
 * player loads.
 */
public interface MetadataListener {

    void mediaUpdated(MediaMetadata2 metadata);
}
