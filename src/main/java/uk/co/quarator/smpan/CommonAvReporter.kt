package uk.co.quarator.smpan

import app.media.MediaSelectorHolder
import app.media.MediaType
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider
import java.net.MalformedURLException
import java.net.URL

/**
 * Sends the AV statistics as GET URLs under baseUrl, one path segment a value, as the play intent
 * and play success do ("<base>/p/av/...", "<base>/ps/av/..."): a heartbeat is
 * "<base>/hb/av/0/-/-/-/<client>/<version>/<session>/<code>/<kind>/<position>/<media>", a notice
 * its simple name added at the end. As the AV statistics provider of the media it plays, a statistic of
 * the playback is "<base>/<kind>/av/<client>/<version>/<session>/<position>" (kind buffering, resumed,
 * error, end or periodic: the position while playing), a seek "<base>/seek/av/<client>/<version>/<session>/<from>/<to>". status carries the session of the last play intent (its
 * message) and the count of its reports (its code).
 */
class CommonAvReporter(
    @JvmField val baseUrl: String,
    @JvmField val clientName: String,
    @JvmField val clientVersion: String,
    @JvmField val mandatorySubjectDao: StatsUrlSender
) : CommonAvReporting, AVStatisticsProvider {

    @JvmField
    val status = AvReportStatus()

    override fun report(heartbeat: Heartbeat) = send(heartbeatUrl(heartbeat))

    override fun report(heartbeat: Heartbeat, notice: Any) = send(heartbeatUrl(heartbeat) + "/" + notice.javaClass.simpleName)

    private fun heartbeatUrl(heartbeat: Heartbeat) = String.format("%s/hb/av/0/-/-/-/%s/%s/%s/%s/%s/%s/%s",
        baseUrl, clientName, clientVersion, status.message, status.code, heartbeat.kind, heartbeat.positionMs,
        heartbeat.vpid ?: "-")

    override fun trackBuffering(mediaProgress: ScrubbableWindow?) = track("buffering", mediaProgress?.position)

    override fun trackResumed(mediaProgress: ScrubbableWindow) = track("resumed", mediaProgress.position)

    override fun trackScrub(fromTime: ZeroTimeStamp, toTime: ZeroTimeStamp, customParams: Map<String, String>) =
        send(avUrl("seek", fromTime) + "/" + toTime.milliseconds)

    override fun trackError(mediaProgress: ScrubbableWindow) = track("error", mediaProgress.position)

    override fun trackEnd(mediaProgress: ScrubbableWindow, customParams: Map<String, String>) =
        track("end", mediaProgress.position)

    override fun trackPeriodicUpdate(mediaProgress: ScrubbableWindow?) = track("periodic", mediaProgress?.position)

    private fun track(kind: String, position: ZeroTimeStamp?) = send(avUrl(kind, position))

    private fun avUrl(kind: String, position: ZeroTimeStamp?) = String.format("%s/%s/av/%s/%s/%s/%s",
        baseUrl, kind, clientName, clientVersion, status.message, position?.milliseconds ?: "-")

    private fun send(url: String) {
        try {
            mandatorySubjectDao.send(URL(url))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    companion object {
        /** "audio" or "video" in a statistic's URL. */
        @JvmStatic
        fun avTypeName(avType: MediaType?) = avType?.name?.lowercase() ?: "-"

        /** "ondemand" for media on demand (the app's), "live" for the other kind. */
        @JvmStatic
        fun mediaTypeName(mediaType: MediaSelectorHolder?) = when (mediaType) {
            MediaSelectorHolder.secondaryEnvironment -> "ondemand"
            null -> "-"
            else -> "live"
        }

        /** The heartbeat's playback mode; the player keeps none, so "-". */
        @JvmStatic
        fun heartbeatPlaybackMode(heartbeat: Heartbeat) = "-"
    }
}
