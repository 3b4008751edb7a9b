/*
 * Forwards ExoPlayer analytics callbacks to a StrokeListener: surface size goes to onMove, the
 * width of each new downstream format goes to onWidth or onColor depending on track type, playback
 * speed goes to onScale, and load errors reach onText as a status string built from the URI and
 * HTTP code.
 */
package format

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.io.IOException

class AnalyticsForwarder(val listener: StrokeListener, val controller: PlayerController2) : AnalyticsListener {

  override fun onSurfaceSizeChanged(eventTime: EventTime, w: Int, h: Int) {
    listener.onMove(w, h)
  }

  override fun onDownstreamFormatChanged(eventTime: EventTime, mediaLoadData: MediaLoadData) {
    val format = mediaLoadData.trackFormat
    // A load with no track format reports nothing.
    if (format != null) {
      // The width is passed on unchanged, so a format with no known width sends Format.NO_VALUE.
      val width = format.width
      // Only loads of track type 2 (video) go to onWidth; all other types go to onColor.
      if (mediaLoadData.trackType == 2) {
        listener.onWidth(width)
      } else {
        listener.onColor(width)
      }
    }
  }

  override fun onPlaybackParametersChanged(eventTime: EventTime, playbackParameters: PlaybackParameters) {
    // Only the speed is forwarded; a change in pitch alone still calls onScale with the same
    // speed.
    listener.onScale(playbackParameters.speed)
  }

  override fun onLoadError(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
    // Errors other than InvalidResponseCodeException report -1, so uri "a" with code 404 gives
    // "e~a_404", else "e~a_-1".
    val statusCode = if (error is HttpDataSource.InvalidResponseCodeException) error.responseCode else -1
    val uri = loadEventInfo.uri
    val status = "e~$uri" + "_" + statusCode
    listener.onText(status)
  }
}
