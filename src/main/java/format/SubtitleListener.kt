/*
 * Hands each cue group from the player straight to a SubtitleView, which replaces the cues it
 * shows.
 */
package format

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.ui.SubtitleView

class SubtitleListener(val subtitleView: SubtitleView) : Player.Listener {

  override fun onCues(cueGroup: CueGroup) {
    subtitleView.setCues(cueGroup.cues)
  }
}
