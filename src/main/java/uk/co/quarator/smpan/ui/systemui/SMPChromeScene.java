package uk.co.quarator.smpan.ui.systemui;

/**
 * The views of a playout window's chrome, as its presenter hides and shows them.
 */
public interface SMPChromeScene {
    void hideChrome();

    void showChrome();
}
