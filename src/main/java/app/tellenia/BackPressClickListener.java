/*
 * Click handler that sends the host activity back, as a back-key press would. The stored index
 * picks a branch, but every branch ends in the same onBackPressed call, and some read a static of
 * another screen first.
 */
package app.tellenia;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.navigation.TopicRefreshUrlRecipe;

import obnovo.ObnoVoIndexFragment;

import app.pages.PageDetails;

import signin2.SignInFragment;

import uk.co.quarator.solmevan.fragment.ExamFragment;

public final class BackPressClickListener implements View.OnClickListener {

    public final int index;
    public final FragmentActivity activity;

    public BackPressClickListener(FragmentActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity activity = this.activity;
        // Cases 3, 5 and the default read a static of the screen that created the listener (the
        // content containers' and topic list's indexes are not held), then go back.
        switch (index) {
            // Indexes 0, 1, 2 and 4 only go back.
            case 0:
                activity.onBackPressed();
                return;
            case 1:
            case 2:
            case 4:
                activity.onBackPressed();
                return;
            case 3: {
                int defaultIndex = ExamFragment.DEFAULT_VALUE;
                activity.onBackPressed();
                return;
            }
            case 5: {
                TopicRefreshUrlRecipe avatarLoader = ObnoVoIndexFragment.pageDetails;
                activity.onBackPressed();
                return;
            }
            default: {
                // Any index outside 0 to 5, negatives included, lands here and reads the sign-in
                // screen's page details before going back.
                PageDetails pageDetails = SignInFragment.Companion.getPageDetails();
                activity.onBackPressed();
                return;
            }
        }
    }
}
