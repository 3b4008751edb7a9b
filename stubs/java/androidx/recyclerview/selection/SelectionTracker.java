/*
 * Stand-in for androidx.recyclerview:recyclerview-selection (Google Maven only, not served to this
 * build). Only the members the app calls, with the library's behaviour: single tap activates an item
 * or, once something is selected, toggles it; long press starts a selection.
 */
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectionTracker<K> {

    public abstract void addObserver(SelectionObserver<? super K> observer);

    public abstract boolean hasSelection();

    public abstract Selection<K> getSelection();

    public abstract boolean isSelected(K key);

    public abstract boolean select(K key);

    public abstract boolean deselect(K key);

    public abstract boolean clearSelection();

    public abstract void onSaveInstanceState(Bundle state);

    public abstract void onRestoreInstanceState(Bundle state);

    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        public void onSelectionRefresh() {
        }

        public void onSelectionChanged() {
        }

        public void onSelectionRestored() {
        }
    }

    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final String selectionId;
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private final StorageStrategy<K> storage;
        private SelectionPredicate<K> predicate = SelectionPredicates.createSelectAnything();
        private OnItemActivatedListener<K> activatedListener;

        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            // This stub stores its arguments unchecked; the library's Builder throws
            // IllegalArgumentException for a null or blank selection id and for null arguments.
            this.selectionId = selectionId;
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
            this.storage = storage;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder<K> withOnItemActivatedListener(OnItemActivatedListener<K> listener) {
            this.activatedListener = listener;
            return this;
        }

        public SelectionTracker<K> build() {
            final DefaultTracker<K> tracker = new DefaultTracker<>(selectionId, recyclerView, keyProvider, predicate, storage);
            final GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    ItemDetailsLookup.ItemDetails<K> item = detailsLookup.getItemDetails(e);
                    if (item == null || item.getSelectionKey() == null) {
                        return false;
                    }
                    K key = item.getSelectionKey();
                    if (!tracker.hasSelection()) {
                        if (item.inSelectionHotspot(e)) {
                            return tracker.select(key);
                        }
                        return activatedListener != null && activatedListener.onItemActivated(item, e);
                    }
                    return tracker.isSelected(key) ? tracker.deselect(key) : tracker.select(key);
                }

                // Here a long press only selects the item; in the library it also starts a gesture
                // selection that extends the selection over the rows a finger drags across.
                @Override
                public void onLongPress(MotionEvent e) {
                    ItemDetailsLookup.ItemDetails<K> item = detailsLookup.getItemDetails(e);
                    if (item != null && item.getSelectionKey() != null) {
                        tracker.select(item.getSelectionKey());
                    }
                }
            });
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    detector.onTouchEvent(e);
                    return false;
                }
            });
            return tracker;
        }
    }

    static final class DefaultTracker<K> extends SelectionTracker<K> {
        private final String selectionId;
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final SelectionPredicate<K> predicate;
        private final StorageStrategy<K> storage;
        private final Selection<K> selection = new Selection<>();
        private final List<SelectionObserver<? super K>> observers = new ArrayList<>();

        DefaultTracker(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       SelectionPredicate<K> predicate, StorageStrategy<K> storage) {
            this.selectionId = selectionId;
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.predicate = predicate;
            this.storage = storage;
        }

        @Override
        public void addObserver(SelectionObserver<? super K> observer) {
            observers.add(observer);
        }

        @Override
        public boolean hasSelection() {
            return !selection.isEmpty();
        }

        @Override
        public Selection<K> getSelection() {
            return selection;
        }

        @Override
        public boolean isSelected(K key) {
            return selection.contains(key);
        }

        @Override
        public boolean select(K key) {
            if (selection.contains(key) || !predicate.canSetStateForKey(key, true)) {
                return false;
            }
            // A single-choice tracker lets go of the earlier item first.
            if (!predicate.canSelectMultiple() && hasSelection()) {
                for (K selected : new ArrayList<>(selection.keys)) {
                    selection.remove(selected);
                    itemChanged(selected, false);
                }
            }
            selection.add(key);
            itemChanged(key, true);
            selectionChanged();
            return true;
        }

        @Override
        public boolean deselect(K key) {
            if (!selection.contains(key) || !predicate.canSetStateForKey(key, false)) {
                return false;
            }
            selection.remove(key);
            itemChanged(key, false);
            selectionChanged();
            return true;
        }

        @Override
        public boolean clearSelection() {
            if (!hasSelection()) {
                return false;
            }
            for (K selected : new ArrayList<>(selection.keys)) {
                selection.remove(selected);
                itemChanged(selected, false);
            }
            selectionChanged();
            return true;
        }

        @Override
        public void onSaveInstanceState(Bundle state) {
            if (!selection.isEmpty()) {
                state.putBundle(stateKey(), storage.asBundle(selection));
            }
        }

        @Override
        public void onRestoreInstanceState(Bundle state) {
            if (state == null) {
                return;
            }
            Bundle saved = state.getBundle(stateKey());
            if (saved == null) {
                return;
            }
            for (K key : storage.asSelection(saved)) {
                if (predicate.canSetStateForKey(key, true) && selection.add(key)) {
                    itemChanged(key, true);
                }
            }
            for (SelectionObserver<? super K> observer : observers) {
                observer.onSelectionRestored();
            }
        }

        private String stateKey() {
            return "androidx.recyclerview.selection:" + selectionId;
        }

        private void itemChanged(K key, boolean selected) {
            for (SelectionObserver<? super K> observer : new ArrayList<>(observers)) {
                observer.onItemStateChanged(key, selected);
            }
            int position = keyProvider.getPosition(key);
            if (position != RecyclerView.NO_POSITION && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemChanged(position, SELECTION_CHANGED_MARKER);
            }
        }

        private void selectionChanged() {
            for (SelectionObserver<? super K> observer : new ArrayList<>(observers)) {
                observer.onSelectionChanged();
            }
        }
    }

    public static final String SELECTION_CHANGED_MARKER = "Selection-Changed";
}
