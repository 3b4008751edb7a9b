package uk.co.quarator.smpan

/** The playback rate the player is asked to play at (SMPFacade.setTargetRate). */
class TargetPlaybackRate(rate: Float) : PlaybackRate(rate)
