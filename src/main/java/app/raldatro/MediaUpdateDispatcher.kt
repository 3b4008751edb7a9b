package app.raldatro

import app.media.MediaMetadata2
import app.media.MediaType
import mediaplayer.MediaPlayerController
import uk.co.quarator.smpan.MetadataListener

// A single listener type shared by several owners; kind selects how the update is applied to target.
// Kind 1 (the media cell's controller) is here; kinds 0 and 2-4 wait in MediaUpdateDispatcherRoles.kt.
class MediaUpdateDispatcher(
    val target: Any,
    val kind: Int,
) : MetadataListener {
    override fun mediaUpdated(metadata: MediaMetadata2?) {
        when (kind) {
            // Kind 1 ignores a null update.
            1 -> if (metadata != null) {
                (target as MediaPlayerController).viewModel.playing = metadata.mediaAvType == MediaType.VIDEO
            }
        }
    }
}
