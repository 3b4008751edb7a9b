package format

import android.content.Context
import android.media.Spatializer
import android.os.Build
import android.os.Handler
import app.label.AndroidToken
import app.label.ProductToken
import app.label.UserAgentStringBuilder
import playback.MediaSourceBuilder
import cb.r_2
import eb.t_2
import net.f0_2
import net.n_2
import app.receiver.c0_2
import app.player.h0_2
import app.player.j2_2
import app.player.o0_2
import app.player.v_2
import m9.s_2
import pc.g1_2

class PlayerController2(val exoplayer: j2_2, val mediaSourceFactory: MediaSourceBuilder) {
  var userAgent: UserAgentStringBuilder = UserAgentStringBuilder()

  /**
   * One StrokeListener is registered twice: once for error and state callbacks, once for analytics
   * callbacks.
   */
  fun addListener(listener: StrokeListener) {
    val playerErrorListener = PlayerErrorListener(listener)
    exoplayer.q()
    exoplayer.b.l.a(playerErrorListener)

    val analyticsListener = AnalyticsForwarder(listener, this)
    exoplayer.q()
    (exoplayer.b.q as s_2).w.a(analyticsListener)
  }

  /**
   * Yields the length of the ad or window now playing, not a playback position.
   */
  val currentPosition: Long
    get() {
      exoplayer.q()
      val player = exoplayer.b
      player.J()
      val duration: Long
      if (player.p()) {
        // Length of the ad that is playing
        val playbackInfo = player.X
        val periodId = playbackInfo.b
        val periodUid = periodId.a
        val timeline = playbackInfo.a
        val period = player.n
        timeline.h(periodUid, period)
        duration = f0_2.L(period.a(periodId.b, periodId.c))
      } else {
        val timeline = player.g()
        // -9223372036854775807L marks an unset time
        duration = if (timeline.q()) -9223372036854775807L else f0_2.L(timeline.n(player.d(), player.a, 0L).G)
      }
      return duration
    }

  fun release() {
    exoplayer.q()
    val player = exoplayer.b
    // The log line holds the player's identity hash in hex, the library version, f0_2.e and the
    // registered modules.
    val builder = StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(player)))
      .append(" [ExoPlayerLib/2.18.7] [").append(f0_2.e).append("] [")
    val registeredModuleSet = o0_2.a
    // The module set is read under the o0_2 class lock.
    val registeredModules = synchronized(o0_2::class.java) {
      o0_2.b
    }
    n_2.e("ExoPlayerImpl", builder.append(registeredModules).append("]").toString())
    player.J()
    // K is released here only when f0_2.a is below 21.
    if (f0_2.a < 21) {
      val track = player.K
      if (track != null) {
        track.release()
        player.K = null
      }
    }
    player.w.i(false)

    val volumeManager = player.y
    val volumeReceiver = volumeManager.h as c0_2?
    if (volumeReceiver != null) {
      // A failed unregister is logged, not rethrown, so release carries on; h is cleared either
      // way.
      try {
        (volumeManager.d as Context).unregisterReceiver(volumeReceiver)
      } catch (e: RuntimeException) {
        n_2.g("StreamVolumeManager", "Error unregistering stream volume receiver", e)
      }
      volumeManager.h = null
    }
    player.z.b(false)
    player.A.b(false)
    val audioFocusManager = player.x
    audioFocusManager.c = null
    audioFocusManager.a()

    // Waits for the playback thread to finish releasing
    val internalPlayer = player.k
    val released = synchronized(internalPlayer) {
      // Already released, or the thread has died: there is nothing to wait for.
      if (internalPlayer.R || !internalPlayer.C.thread.isAlive) {
        true
      } else {
        internalPlayer.y.d(7)
        internalPlayer.e0(h0_2(internalPlayer, 0), internalPlayer.N)
        internalPlayer.R
      }
    }
    // Event 10 goes out only when the internal player did not confirm release.
    if (!released) {
      player.l.l(10, z0.e_2(17))
    }
    player.l.k()
    // A null token removes every pending callback and message on this handler.
    player.i.a.removeCallbacksAndMessages(null)
    val bandwidthMeter = player.s
    val analyticsCollector = player.q
    (bandwidthMeter as t_2).b.w(analyticsCollector)

    // X is replaced twice in this order: f(1), then a(b); afterwards p takes r's value and q is
    // zeroed.
    val stoppedInfo = player.X.f(1)
    player.X = stoppedInfo
    val resetInfo = stoppedInfo.a(stoppedInfo.b)
    player.X = resetInfo
    resetInfo.p = resetInfo.r
    player.X.q = 0L

    val collector = player.q as s_2
    val collectorHandler = collector.y
    em.b_2.h(collectorHandler)
    collectorHandler.c(androidx.activity.d_2(collector, 17))

    val trackSelector = player.h as r_2
    synchronized(trackSelector.c) {
      // The spatializer cleanup runs under c's lock, only when f0_2.a is 32 or more and both e and
      // d are set; clearing both keeps it from running twice.
      if (f0_2.a >= 32) {
        val spatializerWrapper = trackSelector.h
        if (spatializerWrapper != null) {
          val stateListener = spatializerWrapper.e as Spatializer.OnSpatializerStateChangedListener?
          if (stateListener != null && spatializerWrapper.d as Handler? != null) {
            (spatializerWrapper.c as Spatializer).removeOnSpatializerStateChangedListener(stateListener)
            (spatializerWrapper.d as Handler).removeCallbacksAndMessages(null)
            spatializerWrapper.d = null
            spatializerWrapper.e = null
          }
        }
      }
    }
    trackSelector.a = null
    trackSelector.b = null

    val surface = player.M
    if (surface != null) {
      surface.release()
      player.M = null
    }
    val cueGroupKey = sa.c_2.e
  }

  fun setUserAgentBuilder(userAgentStringBuilder: UserAgentStringBuilder) {
    userAgent = userAgentStringBuilder
    // The previous builder is dropped; the product and Android tokens are added to the new one on
    // every call.
    userAgent.addToken(ProductToken("examplePlayer", "2.18.7-1.0.0"))
    userAgent.addToken(AndroidToken(Build.VERSION.RELEASE))
  }

  fun setVolume(volume: Float) {
    exoplayer.q()
    val player = exoplayer.b
    player.J()
    val clampedVolume = f0_2.h(volume, 0.0f, 1.0f)
    // Setting the same volume again sends nothing.
    if (player.R != clampedVolume) {
      player.R = clampedVolume
      // The level passed on is scaled by x.g, e.g. volume 0.5 with g 0.2 gives 0.1.
      player.D(1, 2, player.x.g * clampedVolume)
      player.l.l(22, v_2(clampedVolume))
    }
  }

  fun stop() {
    exoplayer.q()
    val player = exoplayer.b
    player.J()
    player.J()
    player.x.e(1, player.i())
    player.F(null)
    val emptyCues = g1_2.v
    val position = player.X.r
    sa.c_2(position, emptyCues)
  }
}
