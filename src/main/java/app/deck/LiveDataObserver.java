package app.deck;

import androidx.lifecycle.Observer;

/**
 * Follows whether the deck is among the user's saved content: a saved deck offers to unsave, any
 * other value offers to save.
 */
public final class LiveDataObserver implements Observer<Object> {
    public final DeckFragment fragment;
    public final int kind;

    public LiveDataObserver(DeckFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object saved) {
        if (Boolean.TRUE.equals(saved)) {
            fragment.showUnsaveButton();
        } else {
            fragment.showSaveButton();
        }
    }
}
