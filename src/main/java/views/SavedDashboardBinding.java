/*
 * Gathers the Saved tab's views, all annotated non-null, so the tab's code reaches them as fields
 * instead of looking each one up. The constructor takes them already found, and getRoot returns
 * the top layout with its own ConstraintLayout type, so callers need no cast.
 */
package views;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Views of layout fragment_dashboard_saved (the Saved tab): the filter chips, the Edit and Cancel
 * buttons, the list under its pull-to-refresh and the empty-list message.
 */
public final class SavedDashboardBinding implements ViewBinding {
    /**
     * Private; getRoot is the only way to reach the top layout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ChipGroup chipGroup;
    @NonNull
    public final AppCompatButton cancelButton;
    @NonNull
    public final AppCompatButton editButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Chip reviseChip;
    /**
     * A constraint-layout Group draws nothing itself; setting its visibility changes every view it
     * references at once.
     */
    @NonNull
    public final Group upsellGroup;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final Barrier swipeRefreshTopBarrier;

    /**
     * Assigns each view as given; the annotations state the contract, but nothing here checks it
     * at run time.
     */
    public SavedDashboardBinding(@NonNull ConstraintLayout rootView, @NonNull ChipGroup chipGroup,
                                 @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton editButton,
                                 @NonNull RecyclerView recyclerView, @NonNull Chip reviseChip,
                                 @NonNull Group upsellGroup, @NonNull SwipeRefreshLayout swipeRefreshLayout,
                                 @NonNull Barrier swipeRefreshTopBarrier) {
        this.rootView = rootView;
        this.chipGroup = chipGroup;
        this.cancelButton = cancelButton;
        this.editButton = editButton;
        this.recyclerView = recyclerView;
        this.reviseChip = reviseChip;
        this.upsellGroup = upsellGroup;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.swipeRefreshTopBarrier = swipeRefreshTopBarrier;
    }

    /**
     * Narrows the interface's View return type to ConstraintLayout, which Java allows as a
     * covariant override.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
