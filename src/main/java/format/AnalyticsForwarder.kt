package format

import eb.f0_2
import java.io.IOException
import app.player.y1_2
import m9.b_2
import m9.c_2
import na.p_2
import na.u_2

class AnalyticsForwarder(val listener: StrokeListener, val controller: PlayerController2) : c_2 {

  override fun c(eventTime: b_2, w: Int, h: Int) {
    listener.onMove(w, h)
  }

  override fun d(eventTime: b_2, mediaLoadData: u_2) {
    val format = mediaLoadData.c
    if (format != null) {
      val width = format.y
      // Only loads of type 2 go to onWidth; all other types go to onColor.
      if (mediaLoadData.b == 2) {
        listener.onWidth(width)
      } else {
        listener.onColor(width)
      }
    }
  }

  override fun f(eventTime: b_2, playbackParameters: y1_2) {
    listener.onScale(playbackParameters.c)
  }

  override fun i(eventTime: b_2, loadEventInfo: p_2, mediaLoadData: u_2, error: IOException) {
    // Errors other than f0_2 report -1, so uri "a" with code 404 gives "e~a_404", else "e~a_-1".
    val statusCode = if (error is f0_2) error.v else -1
    val uri = loadEventInfo.a
    val status = "e~$uri" + "_" + statusCode
    listener.onText(status)
  }
}
