/*
 * Reacts to the chrome being shown or hidden by changing the player's accessibility hint, toggling
 * the subtitle spacer and setting the presenter's shown/hidden flags, which the presenter checks
 * to skip redundant show and hide calls. Showing also restarts the auto-hide timer.
 */
package uk.co.quarator.smpan.ui.systemui

import android.view.View
import app.auth.HandlerScheduler
import subtitles.SubtitlesSpacing as SubtitleSpacerScene
import playout.PlayoutWindowScene
import transport.AccessibilityViewModel
import uk.co.quarator.smpan.ui.subtitle.SubtitlesSpacer
import app.scheduling.Duration2 as Duration
import app.scheduling.Scheduler

class ChromeVisibilityListener(val presenter: SMPChromePresenter,
                               val playoutWindowScene: PlayoutWindowScene,
                               val subtitleSpacerScene: SubtitleSpacerScene,
                               val delayedExecutor: Scheduler,
                               val hideOverlayAfter: Duration) : ChromeUiListener {

    override fun onChromeHidden() {

        // The hint names what a tap does next, so hidden chrome offers "show play controls".
        playoutWindowScene.setAccessibilityViewModel(AccessibilityViewModel("player", "show play controls"))
        (subtitleSpacerScene as SubtitlesSpacer).setVisibility(View.GONE)
        presenter.hidden = true
        presenter.shown = false

    }

    override fun onChromeShown() {
        playoutWindowScene.setAccessibilityViewModel(AccessibilityViewModel("player", "hide play controls"))
        (subtitleSpacerScene as SubtitlesSpacer).setVisibility(View.VISIBLE)
        presenter.shown = true
        presenter.hidden = false

        //schedule chrome to hide
        (delayedExecutor as HandlerScheduler).handler.removeCallbacks(presenter.runnable)
        (delayedExecutor as HandlerScheduler).postDelayed(presenter.runnable, hideOverlayAfter)
    }
}
