/*
 * Immutable pair of an up-navigation icon resource id and the listener to call on click. The
 * listener receives the button itself, so one listener can serve several buttons.
 */
package uk.co.quarator.maf.toolbar;

public class UpNavigationButton {

    public final UpNavigationButtonListener upNavigationButtonListener;
    public final int navigationIcon;

    public UpNavigationButton(UpNavigationButtonListener upNavigationButtonListener, int navigationIcon) {
        this.upNavigationButtonListener = upNavigationButtonListener;
        this.navigationIcon = navigationIcon;
    }

    public interface UpNavigationButtonListener {
        void onClick(UpNavigationButton button);
    }
}
