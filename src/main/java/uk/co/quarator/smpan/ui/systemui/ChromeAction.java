/*
 * Wraps a chrome presenter and an action code as a ControlAction, so a later perform() call hides
 * or shows that presenter's chrome.
 */
package uk.co.quarator.smpan.ui.systemui;

import player.ControlAction;

public final class ChromeAction implements ControlAction {
    public final SMPChromePresenter presenter;
    public final int action;

    public ChromeAction(SMPChromePresenter presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void perform() {
        // Only code 0 (HIDE) hides; every other value shows, so an action of 1 calls showChrome().
        switch (action) {
            case HIDE:
                presenter.hideChrome();
                return;
            default:
                presenter.showChrome();
                return;
        }
    }
    private static final int HIDE = 0;
}
