package views;

import android.view.View;
import android.widget.Button;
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

/**
 * Views of two page layouts: the year-group landing page (type 0) and the programme-of-study list
 * (type 2). Fields a layout does not have are null.
 */
public final class AddedItemCellBinding implements ViewBinding {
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
    public final ProgressBar spinner;
    public final ProgressBar progressBar;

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
        this.button = null;
        this.animationView = null;
        this.recyclerView = null;
        this.spinner = null;
        this.progressBar = null;
    }

    /**
     * Layout fragment_programme_of_study_list; the spinner is also the progress bar.
     */
    public AddedItemCellBinding(@NonNull ConstraintLayout rootView, MaterialButton button, LottieAnimationView animationView,
                                RecyclerView recyclerView, ProgressBar spinner, Toolbar toolbar, int type) {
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
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
