// Left out of the build: kinds 2-4 of app.raldatro.MediaUpdateDispatcher as the first commit has
// them (imports and class header included): the player
// state's loaded flag, the metadata registry's listeners and the metadata holder; they need
// app.state.PlayerState, app.registry.MetadataRegistry and
// app.metadata.MetadataHolder, which are out or exist nowhere. MediaUpdateDispatcher.kt keeps kinds 0 (the
// app's SMP adapter's current media) and 1, the lesson media cell's player view model. To bring them in, move the branches back into it.

package app.raldatro

import app.media.MediaMetadata
import app.media.MediaSelectorHolder
import app.media.MediaType
import app.metadata.MetadataHolder
import app.registry.MetadataRegistry
import app.state.PlayerState
import mediaplayer.MediaPlayerController
import uk.co.quarator.smpan.j2_2

// A single listener type shared by several owners; kind selects how the update is applied to target.
class MediaUpdateDispatcher(
    val target: Any,
    val kind: Int,
) : j2_2 {
    override fun mediaUpdated(metadata: MediaMetadata?) {
        when (kind) {
            // Kinds 0, 2 and 3 expect non-null metadata and throw on null; only kind 1 and the
            // default branch ignore a null update.
            1 -> if (metadata != null) {
                (target as MediaPlayerController).smpViewModel.playing = metadata.mediaAvType == MediaType.VIDEO
            }
            2 -> if (metadata!!.mediaAvType == MediaType.AUDIO) {
                (target as PlayerState).loaded = false
            }
            3 -> {
                val dispatcher = target as MetadataRegistry
                if (dispatcher.listeners.containsKey(metadata!!.mediaType)) {
                    val lastMetadata = dispatcher.lastMetadata
                    // Only fire when the metadata actually changed
                    if (lastMetadata == null || lastMetadata != metadata) {
                        (dispatcher.listeners[metadata.mediaType] as Runnable).run()
                    }
                }
                // Recorded even when no listener exists for this media type, so the next change
                // check compares against the latest update of any type.
                dispatcher.lastMetadata = metadata
            }
            else -> if (metadata != null) {
                val holder = target as MetadataHolder
                holder.value = if (metadata.mediaType == MediaSelectorHolder.secondaryEnvironment) metadata.mediaContentIdentifier.toString() else null
                // Detaches after the first non-null update, so the holder is filled at most once.
                holder.player.removeMetadataListener(this)
            }
        }
    }
}
