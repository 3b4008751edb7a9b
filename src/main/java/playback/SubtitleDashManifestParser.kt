package playback

import android.util.Pair
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import ra.b_2
import ra.e_2
import ra.h_2
import ra.k_2

class SubtitleDashManifestParser(private val subtitleSegmentTemplate: String) : e_2() {
    override fun p(
        xpp: XmlPullParser,
        baseUrl: ArrayList<b_2>,
        defaultStartMs: Long,
        periodDurationMs: Long,
        minBufferTimeMs: Long,
        timeShiftBufferDepthMs: Long,
        dvbProfileDeclared: Boolean,
    ): Pair<h_2, Any?> {
        // The period is parsed normally, then rebuilt with one extra text adaptation set appended.
        val basePeriod = super.p(xpp, baseUrl, defaultStartMs, periodDurationMs, minBufferTimeMs, timeShiftBufferDepthMs, dvbProfileDeclared)
        val orig = basePeriod.first
        val segmentInfo = basePeriod.second

        val id: String? = orig.a
        val startMs = orig.b
        val adaptationSets = orig.c
        val eventStreams = orig.d
        val assetIdentifier = orig.e
        // Strips a fixed 38-character tail from the template. A shorter template yields an empty
        // base URL.
        val overlap = subtitleSegmentTemplate.dropLast(38)
        // 2 is the audio track type
        val sstartNumberFromAudioRepresentation = (adaptationSets.firstOrNull { it.b == 2 }?.c?.first() as k_2)
        val startNumber = sstartNumberFromAudioRepresentation.y.d
        val frameRateFromAudioRepresentation = sstartNumberFromAudioRepresentation.c.L
        // presentationTimeOffset truncates h to whole millions before multiplying: h = 3_500_000
        // and rate 25.0 give 3 * 25 = 75.
        val subtitlePeriodXml = """
        <AdaptationSet contentType="text" group="3" id="3" lang="en"
            mimeType="application/mp4" segmentAlignment="true">
            <Role schemeIdUri="urn:mpeg:dash:role:2011" value="caption" />
            <Representation bandwidth="64000" codecs="stpp.ttml.im1t" id="caption1">
                <SegmentTemplate duration="96" media="t=3840/s=caption1/b=64000/${'$'}Number${'$'}.m4s"
                    initialization="s=caption1/b=64000/segment.init" startNumber="$startNumber" presentationTimeOffset="${sstartNumberFromAudioRepresentation.h/1_000_000*frameRateFromAudioRepresentation.toInt()}"
                    timescale="25" />
            </Representation>
        </AdaptationSet>
    """.trimIndent()
        val adaptationSetAudio = listOf(b_2(overlap, overlap, Integer.MIN_VALUE, 1))
        // next() moves from the document start to the AdaptationSet start tag, which e_2.d expects
        // to read.
        val xml =
            XmlPullParserFactory.newInstance().newPullParser().apply { setInput(subtitlePeriodXml.reader()) }.also { it.next() }
        // -9223372036854775807 is the unset time value (C.TIME_UNSET)
        val subtitleAdaptationSet = e_2.d(xml, adaptationSetAudio, null, 0, 0, 0, 0, -9223372036854775807L, false)

        val updatedSets = adaptationSets + subtitleAdaptationSet
        return Pair(h_2(id, startMs, updatedSets, eventStreams, assetIdentifier), segmentInfo)
    }
}
