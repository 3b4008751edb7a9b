/*
 * Bundles media selection, resolution details, AV type, app stats labels and media position into
 * one object, which PlaybackErrorForwarder receives from the event bus.
 */
package app.playback4

import app.media.MediaSelector
import app.media.MediaSelectorHolder
import app.media.MediaType
import app.media.NullableText
import app.player.model.ZeroTimeStamp
import app.web.AppStatsLabels

class AvStatsContext(
    val mediaSessionState: MediaSelector?,
    val resolutionDetails: NullableText?,
    val mediaAvType: MediaType,
    val mediaType: MediaSelectorHolder,
    val appGeneratedAvStatsLabels: AppStatsLabels,
    val mediaPosition: ZeroTimeStamp
)
