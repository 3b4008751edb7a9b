package uk.co.quarator.smpan.ui.systemui;

/**
 * Decides whether a pending HideChromeRunnable really hides the chrome.
 */
public final class ChromeHideStrategy implements HideStrategy {
    // 0 leaves the chrome in place when the hide runnable fires; any other value hides it.
    public int mode;
    public final SMPChromePresenter presenter;

    public ChromeHideStrategy(SMPChromePresenter chromePresenter) {
        // Defaults to mode 0, so the chrome stays put.
        this(chromePresenter, 0);
    }

    public ChromeHideStrategy(SMPChromePresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    /**
     * The marker is ignored; only the overload choice matters, and it selects mode 1, which hides.
     */
    public ChromeHideStrategy(SMPChromePresenter chromePresenter, Object marker) {
        this(chromePresenter, 1);
    }
}
