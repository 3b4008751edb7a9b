/*
 * Sends an intent-to-play stat as one URL request each time an InfoEvent arrives on the bus. It
 * caches the latest player metadata from the SmpPlayer listener and the latest DecoderInfo from
 * the bus. Both must arrive before the first InfoEvent, or reading the lateinit fields throws.
 * sendIntent resets the shared reporter status to code 0 with a fresh random UUID message, which
 * the play-success handler later reads and increments, then builds the path and sends it.
 */
package uk.co.quarator.smpan

import eventbus.EventBus
import eventbus.EventListener
import annotations.ComponentAnnotation
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID
import app.media.DecoderInfo
import app.media.MediaMetadata2
import app.media.MediaSelector
import app.media.MediaSelectorHolder
import app.media.MediaType
import app.cytavo.InfoEvent

@ComponentAnnotation
class IntentToPlayHandler(smp: SmpPlayer, commonAvReporting: CommonAvReporting, eventBus: EventBus) {


    private lateinit var componentMetadata: DecoderInfo
    private lateinit var metadata: MediaMetadata2
    private val componentMetadataConsumer: EventListener<Any?>
    private val consumer: EventListener<Any?>

    init {
        smp.addMetadataListener { metadata = it }

        componentMetadataConsumer = EventListener { onComponentMetadata(it as DecoderInfo) }
        eventBus.register(DecoderInfo::class.java, componentMetadataConsumer)

        consumer = EventListener { onIntentToPlay(commonAvReporting, it as InfoEvent) }
        eventBus.register(InfoEvent::class.java, consumer)
    }

    private fun onComponentMetadata(componentMetadata: DecoderInfo) {
        this.componentMetadata = componentMetadata
    }

    private fun onIntentToPlay(commonAvReporting: CommonAvReporting, event: InfoEvent) {
        val mediaId = metadata.mediaContentIdentifier
        val avType = metadata.mediaAvType
        val mediaType = metadata.mediaType
        val metaData = componentMetadata.playRequestMetadata

        val chaptertype = mutableListOf<ChapterType>()
        // Each play-request metadata entry becomes a key/value pair and later two path segments,
        // in the map's iteration order.
        metaData.forEach { (key, value) -> chaptertype.add(ChapterType(key, value)) }

        sendIntent(chaptertype.toTypedArray(), mediaId, avType, mediaType, commonAvReporting)
    }

    private fun sendIntent(metaData:Array<ChapterType>,
                           mediaId: MediaSelector,
                           avType: MediaType,
                           mediaType: MediaSelectorHolder,
                           commonAvReporting: CommonAvReporting) {

        val commonAvReporter = (commonAvReporting as CommonAvReporter)

        val status = commonAvReporter.status
        // The code restarts at 0 here; PlaySuccessStatHandler increments it before use, so its
        // first stat after this intent carries code 1.
        status.code = 0
        status.message = UUID.randomUUID().toString()

        val status1 = status

        val aType = CommonAvReporter.avTypeName(avType)
        val mType = CommonAvReporter.mediaTypeName(mediaType)

        // The template is filled in order: base URL, client name, client version, UUID message, 0,
        // AV type name, media type name, a literal dash, then the media id; the other slots stay
        // fixed dashes.
        val baseUrl = String.format("%s/p/av/0/-/-/-/%s/%s/%s/%s/-/-/-/%s/%s/%s/%s",
                commonAvReporter.baseUrl,  commonAvReporter.clientName, commonAvReporter.clientVersion,
                status1.message, 0, aType, mType, "-", mediaId)

        val builder = StringBuilder(baseUrl)

        // Example: an entry with key "a" and value "b" adds "/a/b" after the media id.
        metaData.forEach { m -> builder.append(String.format("/%s/%s", m.key, m.value)) }

        val avStatsUrl: String = builder.toString()
        // A malformed URL only prints the stack trace; nothing is sent and the handler returns
        // normally.
        try {
            commonAvReporter.mandatorySubjectDao.send(URL(avStatsUrl))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

    }

}
