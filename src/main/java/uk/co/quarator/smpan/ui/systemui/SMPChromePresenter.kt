/*
 * Shows and auto-hides the player chrome. The scene is held only through a weak reference, so
 * hideChrome and showChrome quietly do nothing once it has been collected. Auto-hide is a single
 * runnable posted on the HandlerScheduler with the hideOverlayAfter delay: attaching, the end of
 * an interaction and enableAutohide post it, while detaching and the start of an interaction
 * cancel it. The shown/hidden flags are kept up to date by the ChromeVisibilityListener that the
 * presenter registers during construction.
 */
package uk.co.quarator.smpan.ui.systemui

import app.auth.HandlerScheduler
import app.player.plugins.AttachmentListener
import subtitles.SubtitlesSpacing as SubtitleSpacerScene
import navigation.NavigationController
import playout.InteractionListener
import playout.PlayoutWindowScene
import app.scheduling.Duration2 as Duration
import app.scheduling.Scheduler
import annotations.ComponentAnnotation
import java.lang.ref.WeakReference

@ComponentAnnotation
open class SMPChromePresenter(scene: SMPChromeScene?,
                         private val playoutWindowScene: PlayoutWindowScene,
                         private val observerableSMPChrome: ObservableChrome,
                         private val subtitleSpacerScene: SubtitleSpacerScene,
                         private val delayedExecutor: Scheduler,
                         private val hideOverlayAfter: Duration,
                         private val uiNavigationController: NavigationController?)
    : ChromeController, InteractionListener, AttachmentListener {

    /**
     * The default matches what enableAutohide sets.
     */
    @JvmField var hideStrategy: HideStrategy = ChromeHideStrategy(this, null)

    /**
     * Handler.removeCallbacks matches by identity, so this must stay one instance; it is internal
     * so ChromeVisibilityListener can cancel and repost it.
     */
    internal val runnable: Runnable = HideChromeRunnable(this)
    private val smpChromeScene: WeakReference<SMPChromeScene?> = WeakReference(scene)
    private val scene: SMPChromeScene?
        get() = smpChromeScene.get()

    /**
     * Both flags start false, so the first hideChrome or showChrome call always reaches the scene.
     */
    internal var hidden = false
    internal var shown = false

    /**
     * The scheduler must be a HandlerScheduler, or construction throws ClassCastException; the
     * first hide is scheduled at once.
     */
    init {
        (delayedExecutor as HandlerScheduler).postDelayed(runnable, hideOverlayAfter)

        playoutWindowScene.run {
            addHideOverlayListener(ChromeAction(this@SMPChromePresenter, 0))
            addShowOverlayListener(ChromeAction(this@SMPChromePresenter, 1))
            addInteractionListener(this@SMPChromePresenter)
        }

        observerableSMPChrome.run {
            addUIListener(ChromeVisibilityListener(this@SMPChromePresenter,
                    playoutWindowScene,
                    subtitleSpacerScene,
                    delayedExecutor,
                    hideOverlayAfter))
        }

        playoutWindowScene.addInteractionListener(this)
    }

    override fun attached() {
        (delayedExecutor as HandlerScheduler).postDelayed(runnable, hideOverlayAfter)
    }

    /**
     * Removes every pending post of the runnable, so no hide fires while detached.
     */
    override fun detached() {
        (delayedExecutor as HandlerScheduler).handler.removeCallbacks(runnable)
    }

    override fun disableAutohide() {
        hideStrategy = ChromeHideStrategy(this)
    }

    override fun enableAutohide() {
        hideStrategy = ChromeHideStrategy(this, null)
        (delayedExecutor as HandlerScheduler).postDelayed(runnable, hideOverlayAfter)
    }

    override fun hideChrome() {
        // The flag skips a hide when the chrome is already hidden.
        if (!hidden) {
            scene?.hideChrome()
        }
    }

    /**
     * Together with interactionStopped, this restarts the full delay, so the chrome hides a full
     * hideOverlayAfter after the last interaction ends.
     */
    override fun interactionStarted() {
        (delayedExecutor as HandlerScheduler).handler.removeCallbacks(runnable)
    }

    override fun interactionStopped() {
        (delayedExecutor as HandlerScheduler).postDelayed(runnable, hideOverlayAfter)
    }

    override fun showChrome() {
        if (!shown) {
            scene?.showChrome()
        }
    }
}
