package app.tellenia;

import android.view.View;

import avatar.AvatarLoader;

import obnovo.ObnoVoIndexFragment;

import app.deck.ContentContainerFragment;
import app.deck.ContentContainerListFragment;
import app.deck.TopicListFragment;

import app.receiver.m_2;

import signin2.SignInFragment;

import uk.co.quarator.solmevan.fragment.ExamFragment;

/**
 * Every index ends in onBackPressed on the held activity. The index only chooses which static is
 * read first.
 */
public final class BackPressClickListener implements View.OnClickListener {

    /**
     * Chooses the switch case. Values 0 to 5 have their own branch, and every other value,
     * including negatives, uses the default.
     */
    public final int index;
    public final m_2 activity;

    public BackPressClickListener(m_2 activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        m_2 activity = this.activity;
        // Each case reads a static of the screen that created the listener, then goes back.
        switch (index) {
            case 0:
                activity.onBackPressed();
                return;
            case 1: {
                int defaultIndex = ContentContainerFragment.defaultIndex;
                activity.onBackPressed();
                return;
            }
            case 2: {
                int defaultIndex = ContentContainerListFragment.defaultIndex;
                activity.onBackPressed();
                return;
            }
            case 3: {
                int defaultIndex = ExamFragment.defaultIndex;
                activity.onBackPressed();
                return;
            }
            case 4: {
                int defaultIndex = TopicListFragment.defaultIndex;
                activity.onBackPressed();
                return;
            }
            case 5: {
                AvatarLoader avatarLoader = ObnoVoIndexFragment.pageDetails;
                activity.onBackPressed();
                return;
            }
            // Any index outside 0 to 5 lands here, so SignInFragment is the fallback.
            default: {
                AvatarLoader avatarLoader = SignInFragment.pageDetails;
                activity.onBackPressed();
                return;
            }
        }
    }
}
