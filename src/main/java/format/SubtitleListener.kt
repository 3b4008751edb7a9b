package format

import com.google.android.exoplayer2.ui.SubtitleView
import app.player.b2_2
import sa.c_2

class SubtitleListener(val subtitleView: SubtitleView) : b2_2 {

  override fun v(cueGroup: c_2) {
    // Each cue group replaces the cues shown; nothing accumulates.
    subtitleView.setCues(cueGroup.c)
  }
}
