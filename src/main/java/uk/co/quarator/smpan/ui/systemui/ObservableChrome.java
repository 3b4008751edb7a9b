package uk.co.quarator.smpan.ui.systemui;

/**
 * A playout window's chrome, which tells its listeners when it is hidden or shown.
 */
public interface ObservableChrome {
    void addUIListener(ChromeUiListener listener);
}
