/*
 * Implements modal navigation with activities: opening a modal page turns the NavigationRecord
 * into an Intent through the converter and starts it from baseActivity, and dismissing the modal
 * stack finishes that activity.
 */
package uk.co.quarator.maf.navigation;

import android.content.Intent;

import uk.co.quarator.maf.BaseActivity;

public class ActivityModalNavigationProvider implements NavigationCoordinator.ModalNavigationProvider {

    private final BaseActivity baseActivity;
    private final NavigationRecordAndIntentConverter converter;

    public ActivityModalNavigationProvider(BaseActivity baseActivity, NavigationRecordAndIntentConverter converter){
        this.baseActivity = baseActivity;
        this.converter = converter;
    }

    @Override
    public void dismissModalPageStack() {
        // Finishes only this activity, taking with it the pages it hosts.
        baseActivity.finish();
    }

    @Override
    public void modalNavigateTo(NavigationRecord navigationRecord) {
        Intent intent = converter.convertNavigationRecordToIntent(baseActivity, navigationRecord);
        baseActivity.startActivity(intent);
    }
}
