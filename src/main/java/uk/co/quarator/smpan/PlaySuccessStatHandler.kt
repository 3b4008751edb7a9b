/*
 * Sends one play-success stat per intent-to-play, carrying how long media resolution took. A load
 * event (AvStatsContext) records a start time from the clock. A media-resolved event
 * (ActiveConnectionSnapshot) stores the elapsed milliseconds. PlaybackCommencedEvent then triggers
 * the send if that elapsed value exists. The send increments the shared reporter status code and
 * reuses its message, and an InfoEvent clears the sent flag so the next play can report again.
 */
package uk.co.quarator.smpan

import app.playback2.DecoderLibraryNameNone
import app.playback2.DecoderLibraryVersionNone
import eventbus.EventBus
import eventbus.EventListener
import annotations.ComponentAnnotation
import java.net.MalformedURLException
import java.net.URL
import app.cytavo.InfoEvent
import app.playback4.ActiveConnectionSnapshot
import app.playback4.AvStatsContext
import playbackevents.PlaybackCommencedEvent
import app.player.model.TimeStamp
import timesource.Clock

@ComponentAnnotation
class PlaySuccessStatHandler(smp: SmpPlayer, commonAvReporting: CommonAvReporting, eventBus: EventBus, heartbeatBuilder: HeartbeatBuilder, private val clock: Clock) {

    private val loadInvokedEventConsumer: EventListener<Any?>
    private val mediaResolvedEventConsumer: EventListener<Any?>
    private val playbackCommencedConsumer: EventListener<Any?>
    private val playIntentConsumer:EventListener<Any?>

    /**
     * Set on each load event; onMediaResolved dereferences it with !!, so a resolve event before
     * any load throws NullPointerException.
     */
    private var mediationStartTimeStamp: TimeStamp? = null
    /**
     * Holds an elapsed duration, not a point in time. Nothing here clears it, so a later playback
     * reuses the last value until a new resolve replaces it.
     */
    private var mediationResolvedTimeStamp: TimeStamp? = null
    private var playSuccessSent: Boolean = false

    init {

        loadInvokedEventConsumer = EventListener { onLoadInvokedTimestamp(it as AvStatsContext) }
        mediaResolvedEventConsumer = EventListener { onMediaResolved(it as ActiveConnectionSnapshot) }
        // The lambda reads the field each time it runs, so the send sees the value current at that
        // event rather than one captured at registration.
        playbackCommencedConsumer = EventListener { sendPlaySuccessStat(heartbeatBuilder, commonAvReporting, mediationResolvedTimeStamp) }
        playIntentConsumer = EventListener { resetPlaySuccess(it as InfoEvent) }

        eventBus.register(PlaybackCommencedEvent::class.java, playbackCommencedConsumer)
        eventBus.register(ActiveConnectionSnapshot::class.java, mediaResolvedEventConsumer)
        eventBus.register(InfoEvent::class.java, playIntentConsumer)
        eventBus.register(AvStatsContext::class.java, loadInvokedEventConsumer)

    }

    private fun sendPlaySuccessStat(heartbeatBuilder: HeartbeatBuilder, commonAvReporting: CommonAvReporting, mediationResolvedTimeStamp: TimeStamp?) {

        // Requires an earlier resolve and no success sent since the last InfoEvent; otherwise the
        // commenced event is ignored.
        if (!playSuccessSent && mediationResolvedTimeStamp != null) {
            val heartBeat = heartbeatBuilder.makePlaySuccess()

            val arrParam = arrayOf(ChapterType("mediationTime", mediationResolvedTimeStamp.milliseconds.toString()))

            val commonAvReporter = (commonAvReporting as CommonAvReporter)
            val status = commonAvReporter.status
            // The code is incremented before it is read, so after IntentToPlayHandler resets it to
            // 0 the first stat reports code 1.
            ++status.code

            val mediaId = heartBeat.vpid
            val aType = CommonAvReporter.avTypeName(heartBeat.avType)
            val mType = CommonAvReporter.mediaTypeName(heartBeat.mediaType)
            val playbackMode = CommonAvReporter.heartbeatPlaybackMode(heartBeat)
            val duration = heartBeat.mediaTextValue
            val code = status.code
            val message = status.message

            // !! throws if the builder returns a null library name or version; the None variants
            // map to a dash below.
            val component = heartBeat.decoderLibraryName!!
            val version = heartBeat.decoderLibraryVersion!!

            // The template ends with a slash after the media id so the mediation value is appended
            // directly: a 350 ms resolve ends the URL in "<mediaId>/350".
            val baseUrl:String = String.format("%s/ps/av/0/-/%s/%s/%s/%s/%s/%s/-/%s/%s/%s/%s/%s/%s/",
                    commonAvReporter.baseUrl, if (component is DecoderLibraryNameNone) "-" else component.value,
                    if (version is DecoderLibraryVersionNone) "-" else version.value, commonAvReporter.clientName, commonAvReporter.clientVersion, message,
                    code, playbackMode, duration, aType, mType, "-", mediaId)

            var avStatsUrl: String? = baseUrl
            if(arrParam[0].key == "mediationTime"){
                val url = avStatsUrl
                avStatsUrl = "$url${arrParam[0].value}"
            }

            try {
                commonAvReporter.mandatorySubjectDao.send(URL(avStatsUrl))
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }

            // Set after the send attempt even when the URL was malformed, so the stat is not
            // retried until the next InfoEvent.
            playSuccessSent = true

        }
    }

    private fun onLoadInvokedTimestamp(event: AvStatsContext) {
        mediationStartTimeStamp = clock.currentDate()
    }

    private fun onMediaResolved(event: ActiveConnectionSnapshot) {
        // Example: a load at 1000 ms and a resolve at 1350 ms store TimeStamp(350).
        mediationResolvedTimeStamp = TimeStamp(clock.currentDate().milliseconds - mediationStartTimeStamp!!.milliseconds)
    }

    private fun resetPlaySuccess(event: InfoEvent) {
        playSuccessSent = false
    }

}
