/*
 * Extends ExoPlayer's DASH manifest parsing; MediaSourceBuilder installs it for .m4s subtitle
 * URIs. After the superclass parses a period, the audio set's first representation supplies a
 * start segment number, frame rate and presentation time offset. These values are spliced into a
 * fixed TTML caption AdaptationSet written as XML. That XML is read by the inherited
 * parseAdaptationSet, using a base URL cut from the subtitle template. The result is returned as a
 * new Period that shares the parsed id, start, event streams and asset identifier.
 */
package playback

import android.util.Pair
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.dash.manifest.Period
import com.google.android.exoplayer2.source.dash.manifest.Representation

class SubtitleDashManifestParser(private val subtitleSegmentTemplate: String) : DashManifestParser() {
    override fun parsePeriod(
        xpp: XmlPullParser,
        baseUrl: List<BaseUrl>,
        defaultStartMs: Long,
        periodDurationMs: Long,
        minBufferTimeMs: Long,
        timeShiftBufferDepthMs: Long,
        dvbProfileDeclared: Boolean,
    ): Pair<Period, Long> {
        // The period is parsed normally, then rebuilt with one extra text adaptation set appended when a
        // multi-segment type 2 adaptation set is present; otherwise it is returned as parsed.
        val basePeriod = super.parsePeriod(xpp, baseUrl, defaultStartMs, periodDurationMs, minBufferTimeMs, timeShiftBufferDepthMs, dvbProfileDeclared)
        val orig = basePeriod.first
        val segmentInfo = basePeriod.second

        val id: String? = orig.id
        val startMs = orig.startMs
        val adaptationSets = orig.adaptationSets
        val eventStreams = orig.eventStreams
        val assetIdentifier = orig.assetIdentifier
        // Drops the template's last 38 characters to form the base URL. The relative media and
        // initialization paths in the XML below resolve against it.
        val overlap = subtitleSegmentTemplate.dropLast(38)
        // 2 is the audio track type
        val sstartNumberFromAudioRepresentation = (adaptationSets.firstOrNull { it.type == 2 }?.representations?.first() as? Representation.MultiSegmentRepresentation)
            ?: return basePeriod
        // The audio index's first segment number becomes the caption template's startNumber.
        val startNumber = sstartNumberFromAudioRepresentation.getFirstSegmentNum()
        // The Float rate is truncated with toInt() in the offset below, so 29.97 counts as 29.
        val frameRateFromAudioRepresentation = sstartNumberFromAudioRepresentation.format.frameRate
        // presentationTimeOffset truncates presentationTimeOffsetUs to whole millions before multiplying:
        // 3_500_000 and rate 25.0 give 3 * 25 = 75.
        val subtitlePeriodXml = """
        <AdaptationSet contentType="text" group="3" id="3" lang="en"
            mimeType="application/mp4" segmentAlignment="true">
            <Role schemeIdUri="urn:mpeg:dash:role:2011" value="caption" />
            <Representation bandwidth="64000" codecs="stpp.ttml.im1t" id="caption1">
                <SegmentTemplate duration="96" media="t=3840/s=caption1/b=64000/${'$'}Number${'$'}.m4s"
                    initialization="s=caption1/b=64000/segment.init" startNumber="$startNumber" presentationTimeOffset="${sstartNumberFromAudioRepresentation.presentationTimeOffsetUs/1_000_000*frameRateFromAudioRepresentation.toInt()}"
                    timescale="25" />
            </Representation>
        </AdaptationSet>
    """.trimIndent()
        // The same string serves as both URL and service location, with priority Integer.MIN_VALUE
        // and weight 1.
        val adaptationSetAudio = listOf(BaseUrl(overlap, overlap, Integer.MIN_VALUE, 1))
        // next() moves from the document start to the AdaptationSet start tag, which parseAdaptationSet expects
        // to read.
        val xml =
            XmlPullParserFactory.newInstance().newPullParser().apply { setInput(subtitlePeriodXml.reader()) }.also { it.next() }
        // The null segment base means the XML's own SegmentTemplate alone defines the caption
        // segments.
        val subtitleAdaptationSet = parseAdaptationSet(xml, adaptationSetAudio, null, 0, 0, 0, 0, C.TIME_UNSET, false)

        // List plus builds a new list, leaving the parsed period's sets untouched and putting the
        // caption set last.
        val updatedSets = adaptationSets + subtitleAdaptationSet
        // The Long from the superclass result is passed through unchanged.
        return Pair(Period(id, startMs, updatedSets, eventStreams, assetIdentifier), segmentInfo)
    }
}
