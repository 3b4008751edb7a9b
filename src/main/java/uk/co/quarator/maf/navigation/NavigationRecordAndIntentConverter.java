/*
 * Defines the two-way conversion between a NavigationRecord and an Android Intent that a Context
 * can launch.
 */
package uk.co.quarator.maf.navigation;

import android.content.Context;
import android.content.Intent;

public interface NavigationRecordAndIntentConverter {
    Intent convertNavigationRecordToIntent(Context context, NavigationRecord pageToShowNext);
    NavigationRecord convertIntentToNavigationRecord(Intent intent);
}
