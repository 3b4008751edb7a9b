package app.deck;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

/**
 * Runs on the deck's background thread. A card that stays on screen for the read delay is reported
 * to the activity service: the deck's progress and the card's read.
 */
public final class DeckReadHandler extends Handler {
    public final DeckFragment fragment;

    public DeckReadHandler(DeckFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != DeckFragment.CALLBACK_IDENTIFIER) {
            return;
        }
        int position = (Integer) msg.obj;
        // Position 0 is the start page and has no card.
        if (position <= 0 || fragment.deckViewModel == null) {
            return;
        }
        fragment.flashcardService.sendProgressAction(position, fragment.deckId);
        // Card ids are indexed from the first card, one behind the pager position.
        if (position - 1 < fragment.deckViewModel.items.size()) {
            String flashcardId = (String) fragment.deckViewModel.items.get(position - 1);
            if (flashcardId != null && !flashcardId.isEmpty()) {
                fragment.flashcardService.sendReadAction(flashcardId, new HashMap<String, String>());
            }
        }
    }
}
