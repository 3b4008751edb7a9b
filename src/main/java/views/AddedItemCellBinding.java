/*
 * Holds the views of one inflated layout for its callers, with one constructor per layout shape.
 * Each constructor fills the fields its layout has and sets every other view field to null, so a
 * caller reads only the fields that match type and null-checks the rest. The root is the one view
 * every constructor requires, and getRoot hands it to the view-binding machinery. Two constructors
 * also point progressBar at the same view as spinner.
 */
package views;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

/**
 * Views of three layouts: the year-group landing page (type 0), a saved item's row of the Saved tab
 * (type 1, added_dashboard_cell_view), the programme-of-study list (type 2) and the daily lessons
 * index (fragment_daily_lessons_index). Fields a layout does not have are null.
 */
public final class AddedItemCellBinding implements ViewBinding {
    /**
     * Tells which constructor shape filled the fields. Values 0 and 1 are fixed by their
     * constructors, while the two seven-argument constructors store whatever type the caller
     * passes, so their values rest on the caller.
     */
    public final int type;
    @NonNull
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;
    public final Button linkButton;
    public final TextView descriptionText;
    public final ImageView image;
    public final TextView titleText;
    public final MaterialButton button;
    public final LottieAnimationView animationView;
    public final RecyclerView recyclerView;
    /**
     * Only the two seven-argument constructors set spinner, and each sets progressBar to that same
     * object, so showing or hiding one changes the other; both are null otherwise.
     */
    public final ProgressBar spinner;
    public final ProgressBar progressBar;
    public final ImageView addedItemIcon;
    public final TextView addedTitleTextView;
    public final ImageView chevron;
    public final ImageView editSelectorImageView;
    public final TextView posNameTextView;
    public final ChipGroup chipGroup;
    public final HorizontalScrollView chipsScrollView;

    /**
     * Type 0: layout fragment_year_specific_landing_page.
     */
    public AddedItemCellBinding(@NonNull ConstraintLayout rootView, Toolbar toolbar, Button linkButton,
                                TextView descriptionText, ImageView image, TextView titleText) {
        this.type = 0;
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.linkButton = linkButton;
        this.descriptionText = descriptionText;
        this.image = image;
        this.titleText = titleText;
        // Every final field must be assigned in every constructor, which is why each constructor
        // writes null to the fields its layout lacks; a field added to this class must be assigned
        // in all four.
        this.button = null;
        this.animationView = null;
        this.recyclerView = null;
        this.spinner = null;
        this.progressBar = null;
        this.addedItemIcon = null;
        this.addedTitleTextView = null;
        this.chevron = null;
        this.editSelectorImageView = null;
        this.posNameTextView = null;
        this.chipGroup = null;
        this.chipsScrollView = null;
    }

    /**
     * Layout fragment_programme_of_study_list; the spinner is also the progress bar.
     */
    public AddedItemCellBinding(@NonNull ConstraintLayout rootView, MaterialButton button, LottieAnimationView animationView,
                                RecyclerView recyclerView, ProgressBar spinner, Toolbar toolbar, int type) {
        // The type argument is stored as given, with no check, so a caller passing 1 here would
        // make these fields look like a saved-item row's.
        this.type = type;
        this.rootView = rootView;
        this.button = button;
        this.animationView = animationView;
        this.recyclerView = recyclerView;
        this.spinner = spinner;
        this.progressBar = spinner;
        this.toolbar = toolbar;
        this.linkButton = null;
        this.descriptionText = null;
        this.image = null;
        this.titleText = null;
        this.addedItemIcon = null;
        this.addedTitleTextView = null;
        this.chevron = null;
        this.editSelectorImageView = null;
        this.posNameTextView = null;
        this.chipGroup = null;
        this.chipsScrollView = null;
    }

    /**
     * Type 1: layout added_dashboard_cell_view.
     */
    public AddedItemCellBinding(@NonNull ConstraintLayout rootView, ImageView addedItemIcon, TextView addedTitleTextView,
                                ImageView chevron, ImageView editSelectorImageView, TextView posNameTextView) {
        // A saved item's row has no toolbar or list, so toolbar, recyclerView and spinner are null
        // for type 1 and need a null check.
        this.type = 1;
        this.rootView = rootView;
        this.addedItemIcon = addedItemIcon;
        this.addedTitleTextView = addedTitleTextView;
        this.chevron = chevron;
        this.editSelectorImageView = editSelectorImageView;
        this.posNameTextView = posNameTextView;
        this.chipGroup = null;
        this.chipsScrollView = null;
        this.toolbar = null;
        this.linkButton = null;
        this.descriptionText = null;
        this.image = null;
        this.titleText = null;
        this.button = null;
        this.animationView = null;
        this.recyclerView = null;
        this.spinner = null;
        this.progressBar = null;
    }

    /**
     * Layout fragment_daily_lessons_index.
     */
    public AddedItemCellBinding(@NonNull ConstraintLayout rootView, ChipGroup chipGroup, HorizontalScrollView chipsScrollView,
                                RecyclerView recyclerView, ProgressBar spinner, Toolbar toolbar, int type) {
        this.type = type;
        this.rootView = rootView;
        this.chipGroup = chipGroup;
        this.chipsScrollView = chipsScrollView;
        this.recyclerView = recyclerView;
        this.spinner = spinner;
        // As in the programme-of-study constructor, progressBar aliases spinner. Here button and
        // animationView stay null, so code shared by the two list layouts must test them before
        // use.
        this.progressBar = spinner;
        this.toolbar = toolbar;
        this.button = null;
        this.animationView = null;
        this.linkButton = null;
        this.descriptionText = null;
        this.image = null;
        this.titleText = null;
        this.addedItemIcon = null;
        this.addedTitleTextView = null;
        this.chevron = null;
        this.editSelectorImageView = null;
        this.posNameTextView = null;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
