/*
 * Converts a NavigationRecord to an Intent for BaseActivity and back, storing each field as a flat
 * extra under the key constants. A nested menu record is flattened into the MENU_ keys, keeping
 * only its page id, service id, page type and fragment-factory flag, and on the way back it is
 * rebuilt with no menu, an empty label map and no bundle. Whether MENU_PAGE_ID and STATS_LABELS
 * are present decides if those parts are restored or left null.
 */
package uk.co.quarator.maf.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import uk.co.quarator.maf.BaseActivity;

public class MenuAndStatsNavigationRecordAndIntentConverter implements NavigationRecordAndIntentConverter {
    public static final String RECORD_PAGE_ID = "recordPageId";
    public static final String RECORD_SERVICE_ID = "recordServiceId";
    public static final String RECORD_PAGE_TYPE = "recordPageType";
    public static final String MENU_PAGE_ID = "menuPageId";
    public static final String MENU_SERVICE_ID = "menuServiceId";
    public static final String MENU_PAGE_TYPE = "menuPageType";
    public static final String MENU_USE_FRAGMENT_FACTORY = "menuUseFragmentFactory";
    public static final String STATS_LABELS = "statsLabels";
    public static final String USE_FRAGMENT_FACTORY = "useFragmentFactory";
    private static final String BUNDLE = "bundle";

    @Override
    public NavigationRecord convertIntentToNavigationRecord(Intent intent) {
        // Expects an intent built by convertNavigationRecordToIntent; absent string keys come back
        // null and absent flags false.
        Bundle extras = intent.getExtras();
        return new NavigationRecord(
                extras.getString(RECORD_PAGE_ID),
                extras.getString(RECORD_SERVICE_ID),
                extras.getString(RECORD_PAGE_TYPE),
                extras.containsKey(MENU_PAGE_ID)
                        ? new NavigationRecord(
                        extras.getString(MENU_PAGE_ID),
                        extras.getString(MENU_SERVICE_ID),
                        extras.getString(MENU_PAGE_TYPE),
                        null, new HashMap<String, String>(),
                        extras.getBoolean(MENU_USE_FRAGMENT_FACTORY))
                        : null,
                (extras.containsKey(STATS_LABELS))
                        ? (HashMap) extras.getSerializable(STATS_LABELS)
                        : null,
                extras.getBoolean(USE_FRAGMENT_FACTORY),
                (Bundle) extras.getParcelable(BUNDLE));
    }

    @Override
    public Intent convertNavigationRecordToIntent(Context context, NavigationRecord navigationRecord) {
        Intent intent = new Intent(context, BaseActivity.class)
                .putExtra(RECORD_PAGE_ID, navigationRecord.getPageId())
                .putExtra(RECORD_SERVICE_ID, navigationRecord.getServiceId())
                .putExtra(RECORD_PAGE_TYPE, navigationRecord.getPageType())
                .putExtra(USE_FRAGMENT_FACTORY, navigationRecord.getUseFragmentFactory());

        // Menu keys are written only when a menu record exists, which is what the
        // containsKey(MENU_PAGE_ID) check relies on when reading back.
        if (navigationRecord.getMenuNavigationRecord() != null) {
            intent.putExtra(MENU_PAGE_ID, navigationRecord.getMenuNavigationRecord().getPageId())
                    .putExtra(MENU_SERVICE_ID, navigationRecord.getMenuNavigationRecord().getServiceId())
                    .putExtra(MENU_PAGE_TYPE, navigationRecord.getMenuNavigationRecord().getPageType())
                    .putExtra(MENU_USE_FRAGMENT_FACTORY, navigationRecord.getMenuNavigationRecord().getUseFragmentFactory());
        }

        if (navigationRecord.getPageStatLabels() != null) {
            // Labels go in as a Serializable and are read back through getSerializable and a cast
            // to HashMap.
            intent.putExtra(STATS_LABELS, navigationRecord.getPageStatLabels());
        }

        // The bundle is written every time, even when null, and read back with getParcelable.
        intent.putExtra(BUNDLE, navigationRecord.getBundle());

        return intent;
    }
}
