package uk.co.quarator.smpan.ui.systemui;

/**
 * Shows and hides a playout window's chrome (its controls and top bar), and turns its hiding by
 * itself after a while on and off.
 */
public interface ChromeController {
    void hideChrome();

    void showChrome();

    void enableAutohide();

    void disableAutohide();
}
