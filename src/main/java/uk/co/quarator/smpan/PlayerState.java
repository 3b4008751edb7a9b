package uk.co.quarator.smpan;

import app.player.model.ScrubbableWindow;
import app.player.model.ZeroTimeStamp;
import app.playback.ConnectionSelector;
import error.MediaError;

/**
 * A state of the player's state machine (PlayerStateMachine): the controller hands each transport
 * call and each decoder event to the current state, which answers it by a command or a transition.
 * Seek, rate, failover and decoder errors are ignored by the states that do not override them.
 */
public abstract class PlayerState {

    public abstract void becomeActive();

    public abstract void resignActive();

    public abstract void registerProducer();

    public abstract void deregisterProducer();

    public abstract void playEvent();

    public abstract void pauseEvent();

    public abstract void stopEvent();

    public abstract void decoderReadyEvent();

    public abstract void bufferingEvent();

    public abstract void decoderEndedEvent();

    public abstract void errorEvent(MediaError error);

    public abstract void prepareToPlayNewContentAtPosition(ZeroTimeStamp mediaPosition);

    public void seekToEvent(ZeroTimeStamp position) {
    }

    public void setPlaybackRate(PlaybackRate rate) {
    }

    public void failoverTo(ZeroTimeStamp position) {
    }

    public void decoderError(ConnectionSelector playbackError) {
    }

    public ScrubbableWindow getMediaProgress() {
        return ScrubbableWindow.empty();
    }
}
