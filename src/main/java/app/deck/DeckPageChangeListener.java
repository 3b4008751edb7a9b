package app.deck;

import android.animation.ObjectAnimator;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import uk.co.quarator.solmevan.R;

/**
 * Moves the deck's progress bar with the current page and schedules the read of a card that stays
 * on screen. The start and end pages are not cards, so they cancel a pending read.
 */
public final class DeckPageChangeListener implements ViewPager.OnPageChangeListener {
    public final DeckFragment fragment;
    public final int kind;

    public DeckPageChangeListener(DeckFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count = fragment.cardPager.getAdapter().getCount();
        ObjectAnimator animation;
        // Integer division: with 6 pages the step is 100 / 5 = 20, so page 3 gives 60. The last
        // page always gives 100.
        if (position < count - 1) {
            animation = ObjectAnimator.ofInt(fragment.progressBar, "progress", (100 / (count - 1)) * position);
        } else {
            animation = ObjectAnimator.ofInt(fragment.progressBar, "progress", 100);
        }
        animation.setDuration(150);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();

        if (position == 0 || position == count - 1) {
            fragment.clearHandlerMessages();
            fragment.cardPager.setImportantForAccessibility(position == 0
                    ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                    : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        } else {
            scheduleRead(position);
            fragment.cardPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Replaces any pending read, so only a card that stays selected for the whole delay is read.
     */
    private void scheduleRead(int position) {
        synchronized (fragment.lock) {
            if (fragment.readHandler == null) {
                return;
            }
            Message message = fragment.readHandler.obtainMessage(DeckFragment.CALLBACK_IDENTIFIER, position);
            int delaySeconds = fragment.getResources().getInteger(R.integer.deck_read_action_delay_seconds);
            fragment.readHandler.removeMessages(DeckFragment.CALLBACK_IDENTIFIER);
            fragment.readHandler.sendMessageDelayed(message, delaySeconds * 1000L);
        }
    }
}
