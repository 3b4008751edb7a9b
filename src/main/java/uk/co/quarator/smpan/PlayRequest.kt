/*
 * Gives BaseMediaRequest two ways to be built, which differ in nullability and in their last two
 * arguments. The first accepts a missing content supplier or transfer format and always passes
 * null for alias and gain. The second requires both values and forwards whatever alias and gain
 * the caller supplies, and these may themselves be null.
 */
package uk.co.quarator.smpan

import app.media.MediaSelector
import app.media.MediaSelectorHolder
import app.media.MediaTextValue
import app.media.MediaType
import app.media.TextIdentifier
import app.player.model.MediaBitrate
import app.player.model.ScrubbableWindow
import app.playback2.ContentId
import app.playback2.PlayerToken

class PlayRequest: BaseMediaRequest {
    // variant is not used when building the request
    constructor(vpid: MediaSelector,
                avType: MediaType,
                mediaType: MediaSelectorHolder,
                mediaProgress: ScrubbableWindow,
                resolvedContentSupplier: TextIdentifier?,
                resolvedTransferFormat: MediaTextValue?,
                mediaBitrate: MediaBitrate,
                libraryName: PlayerToken,
                libraryVersion: ContentId,
                variant: Int) : super (vpid, avType, mediaType, mediaProgress, resolvedContentSupplier, resolvedTransferFormat, mediaBitrate, libraryName, libraryVersion, null, null)
    /**
     * Use this form when a specific alias or gain must reach the base request; callers without a
     * supplier or format must use the first form.
     */
    constructor(vpid: MediaSelector,
                avType: MediaType,
                mediaType: MediaSelectorHolder,
                mediaProgress: ScrubbableWindow,
                resolvedContentSupplier: TextIdentifier,
                resolvedTransferFormat: MediaTextValue,
                mediaBitrate: MediaBitrate,
                libraryName: PlayerToken,
                libraryVersion: ContentId,
                alias: Int?,
                gain: Float?): super(vpid, avType, mediaType, mediaProgress, resolvedContentSupplier, resolvedTransferFormat, mediaBitrate, libraryName, libraryVersion, alias, gain)
}
