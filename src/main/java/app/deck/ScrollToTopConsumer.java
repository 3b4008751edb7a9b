/*
 * On a scroll-to-top event, finds the pager page whose tag equals the payload's position value and
 * smoothly scrolls that page back to its top.
 */
package app.deck;

import android.widget.ScrollView;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public final class ScrollToTopConsumer implements MAFEventBus.Consumer {

    public final DeckFragment fragment;

    public ScrollToTopConsumer(final DeckFragment deckFragment) {
        fragment = deckFragment;
    }

    @Override
    public void eventReceived(final MAFEventBus.Event event) {
        ScrollView scrollView = fragment.cardPager.findViewWithTag(event.payload.get(DeckFragment.POSITION_PAYLOAD));
        scrollView.smoothScrollTo(0, 0);
    }
}
