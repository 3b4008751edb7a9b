package app.raldatro

import app.media.MediaMetadata2
import app.media.MediaType
import mediaplayer.MediaPlayerController
import uk.co.quarator.smpan.MetadataListener

// A single listener type shared by several owners; kind selects how the update is applied to target.
// Kinds 0 (the app's SMP adapter's current media) and 1 (the media cell's controller) are here;
// kinds 2-4 wait in MediaUpdateDispatcherRoles.kt.
class MediaUpdateDispatcher(
    val target: Any,
    val kind: Int,
) : MetadataListener {
    override fun mediaUpdated(metadata: MediaMetadata2?) {
        when (kind) {
            0 -> (target as SolmevanSmpAdapter).currentMedia = metadata!!.mediaContentIdentifier
            // Kind 1 ignores a null update.
            1 -> if (metadata != null) {
                (target as MediaPlayerController).viewModel.playing = metadata.mediaAvType == MediaType.VIDEO
            }
        }
    }
}
