/*
 * Wraps an intent in a chooser intent shown under the given title.
 */
package uk.co.quarator.maf;

import android.content.Intent;

public interface IntentChooserFactory {
    Intent createChooser(Intent intent, CharSequence title);
}
