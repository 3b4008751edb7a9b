package uk.co.quarator.smpan;

/**
 * Plays one media connection. A decoder starts loading when its factory makes it and tells its
 * listener when it is ready, buffers, ends or fails.
 */
public interface Decoder {

    void play();

    void pause();

    void stop();

    void release();

    void seekTo(long milliseconds);

    void setPlaybackRate(float rate);

    /** The volume, from 0 (silent) to 1. */
    void setVolume(float volume);

    /** Where the decoder stands in its media, in milliseconds. */
    DecoderProgress getMediaProgress();

    /** The event that tells the decoder is attached; null when there is none to tell. */
    Object pendingEvent();

    /** The state of the playback once it has begun; null before. */
    Object playbackState();

    void setDecoderListener(DecoderListener listener);
}
