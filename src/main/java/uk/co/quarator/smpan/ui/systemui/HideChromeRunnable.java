/*
 * Runs a chrome hide whose outcome depends on the mode of the presenter's current hide strategy,
 * not on any state of its own.
 */
package uk.co.quarator.smpan.ui.systemui;

public final class HideChromeRunnable implements Runnable {
    public final SMPChromePresenter presenter;

    public HideChromeRunnable(SMPChromePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // The presenter's hideStrategy must be a ChromeHideStrategy or this cast throws; the hide
        // goes through that strategy's presenter, not this runnable's.
        ChromeHideStrategy hideStrategy = (ChromeHideStrategy) presenter.hideStrategy;
        switch (hideStrategy.mode) {
            case 0:
                break;
            default:
                hideStrategy.presenter.hideChrome();
                break;
        }
    }
}
