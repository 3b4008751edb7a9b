/*
 * Wraps an ExoPlayer together with a media source builder and a user-agent builder, and exposes
 * position, volume, stop and release. addListener attaches a PlayerErrorListener and an
 * AnalyticsForwarder for the same StrokeListener, so that player state and errors reach it as well
 * as analytics; each call adds a new pair.
 */
package format

import android.os.Build
import app.label.AndroidToken
import app.label.ProductToken
import app.label.UserAgentStringBuilder
import com.google.android.exoplayer2.ExoPlayer
import playback.MediaSourceBuilder

class PlayerController2(val exoplayer: ExoPlayer, val mediaSourceFactory: MediaSourceBuilder) {
  var userAgent: UserAgentStringBuilder = UserAgentStringBuilder()

  fun addListener(listener: StrokeListener) {
    val playerErrorListener = PlayerErrorListener(listener)
    exoplayer.addListener(playerErrorListener)

    val analyticsListener = AnalyticsForwarder(listener, this)
    exoplayer.addAnalyticsListener(analyticsListener)
  }

  /**
   * The playback position in the media now playing, in milliseconds.
   */
  val currentPosition: Long
    get() = exoplayer.currentPosition

  /**
   * After release the ExoPlayer cannot be used again, while stop leaves it reusable.
   */
  fun release() {
    exoplayer.release()
  }

  fun setUserAgentBuilder(userAgentStringBuilder: UserAgentStringBuilder) {
    userAgent = userAgentStringBuilder
    // The tokens go into the builder that was passed in, so the caller's own builder is changed as
    // well.
    userAgent.addToken(ProductToken("examplePlayer", "2.19.1-1.0.0"))
    userAgent.addToken(AndroidToken(Build.VERSION.RELEASE))
  }

  fun setVolume(volume: Float) {
    // The player clamps the volume to 0..1; setting the same volume again sends nothing.
    exoplayer.volume = volume
  }

  fun stop() {
    exoplayer.stop()
  }
}
