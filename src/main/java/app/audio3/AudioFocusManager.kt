/*
 * Wraps an Android AudioManager as a focus source; the secondary constructor fetches it from the
 * Context.
 */
package app.audio3

import android.content.Context
import android.media.AudioManager
import app.volume.VolumeControlScene

class AudioFocusManager(@JvmField val audioManager: AudioManager) :
    VolumeControlScene,
    AudioFocusSource {

    constructor(context: Context) : this(
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    )

}
