/*
 * Back-press callback created enabled with an empty handler, so back presses it receives do
 * nothing; the int argument is ignored.
 */
package app.pushnotification;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    public BackPressCallback(int unused) {
        super(true);
    }

    @Override
    public final void handleOnBackPressed() {}
}
