package uk.co.quarator.smpan.ui.systemui;

/**
 * Told when a playout window's chrome has been hidden or shown.
 */
public interface ChromeUiListener {
    void onChromeHidden();

    void onChromeShown();
}
