/*
 * Handles taps on the deck screen's buttons, choosing the behaviour by the action id fixed at
 * construction; DeckFragment passes 0 for the save button and 1 for the close cross. Id 0 puts the
 * save button into a disabled, spinning state and asks the application environment to locate the
 * fragment's service, passing the answer to a ServiceRegistryCallback. Any other id records a
 * close click stat that describes the current card, then announces a close-activity event with
 * reason 3.
 */
package app.deck;

import android.view.View;

import java.util.HashMap;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.event.CloseActivityEvent;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.stats.UserActionStatEvent;
import uk.co.quarator.maf.tlf.URNTopLevelFunctions;

public final class DeckClickListener implements View.OnClickListener {

    /**
     * Only 0 selects the save path; every other value takes the close path.
     */
    public final int actionId;
    public final DeckFragment fragment;

    public DeckClickListener(final DeckFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View view) {
        AnimatedVectorDrawableCompat button;
        //noinspection SwitchIntDef
        switch (actionId) {
            case 0:
                // The button stays disabled until showSaveButton or showUnsaveButton enables it
                // again.
                fragment.saveButton.setEnabled(false);
                button = AnimatedVectorDrawableCompat.create(fragment.getContext(), R.drawable.ic_gel_circle_spinner_animated_vector);
                fragment.saveButton.setIcon(button);
                button.start();
                try {
                    // If no service is registered under the fragment's id, the stack trace is
                    // printed and the button keeps its spinner.
                    MAFApplicationEnvironment.getInstance().locateService(fragment.getServiceId(), new ServiceRegistryCallback(fragment));
                } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Any exception while building the stat, such as a missing adapter or container,
                // is printed, and the close event below is still announced.
                try {
                    int position = fragment.cardPager.getCurrentItem();
                    HashMap<String, String> payload = new HashMap<>();
                    payload.put("card_position", String.valueOf(position));
                    payload.put("card_type", fragment.deckViewModel.getContainer(position).getContainerMetadata().containerType);
                    payload.put("bbc_content_id", URNTopLevelFunctions.statsUrn(fragment.deckViewModel.pageId));
                    payload.put("bbc_content_type", "article-deck");

                    // Only cards strictly between the first and last page replace the deck-level
                    // id and type. sections runs one behind the pager, so with 5 pages, position 2
                    // reads sections.get(1), while positions 0 and 4 keep the deck values.
                    if (position > 0 && position < fragment.cardPager.getAdapter().getCount() - 1) {
                        payload.put("bbc_content_id", URNTopLevelFunctions.statsUrn((String) fragment.deckViewModel.sections.get(position - 1)));
                        payload.put("bbc_content_type", "article-flashcard");
                        payload.put("card_title", fragment.deckViewModel.getContainer(position).getContainerMetadata().containerTitle);
                    }

                    UserActionStatEvent.event("click", "close_cta", payload).announce();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MAFEventBus.getInstance().announce(CloseActivityEvent.event(3));
                break;
        }
    }
}
