/*
 * Contract for showing either a force-upgrade prompt with a link button or a kill-switch message.
 */
package uk.co.quarator.maf;

public interface MAFConfigMessagePresenter {

    void displayForceUpgradeMessage(final String title, final String message, final String buttonTitle, final String url);

    void displayKillSwitchMessage(final String title, final String message);
}
