package uk.co.quarator.smpan

/**
 * A decoder's progress in its media, in milliseconds: the start of what can be played, the
 * position and the end; scrubbable when it can be sought.
 */
class DecoderProgress(
    @JvmField val startMs: Long,
    @JvmField val positionMs: Long,
    @JvmField val endMs: Long,
    @JvmField val scrubbable: Boolean
)
