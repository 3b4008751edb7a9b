package uk.co.quarator.smpan

import app.media.MediaSelectorHolder
import app.media.MediaType
import java.net.MalformedURLException
import java.net.URL

/**
 * Sends the AV statistics as GET URLs under baseUrl, one path segment a value, as the play intent
 * and play success do ("<base>/p/av/...", "<base>/ps/av/..."): a heartbeat is
 * "<base>/hb/av/0/-/-/-/<client>/<version>/<session>/<code>/<kind>/<position>/<media>", a notice
 * its simple name added at the end. status carries the session of the last play intent (its
 * message) and the count of its reports (its code).
 */
class CommonAvReporter(
    @JvmField val baseUrl: String,
    @JvmField val clientName: String,
    @JvmField val clientVersion: String,
    @JvmField val mandatorySubjectDao: StatsUrlSender
) : CommonAvReporting {

    @JvmField
    val status = AvReportStatus()

    override fun report(heartbeat: Heartbeat) = send(heartbeatUrl(heartbeat))

    override fun report(heartbeat: Heartbeat, notice: Any) = send(heartbeatUrl(heartbeat) + "/" + notice.javaClass.simpleName)

    private fun heartbeatUrl(heartbeat: Heartbeat) = String.format("%s/hb/av/0/-/-/-/%s/%s/%s/%s/%s/%s/%s",
        baseUrl, clientName, clientVersion, status.message, status.code, heartbeat.kind, heartbeat.positionMs,
        heartbeat.vpid ?: "-")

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
