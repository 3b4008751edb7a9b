/*
 * Adapts the platform's Intent.createChooser to the IntentChooserFactory interface, passing the
 * intent and title straight through.
 */
package uk.co.quarator.maf;

import android.content.Intent;

public class AndroidIntentChooserFactory implements IntentChooserFactory {
    @Override
    public Intent createChooser(Intent intent, CharSequence title) {
        return Intent.createChooser(intent, title);
    }
}
