/*
 * Holds the views of the age-selector splash page: its title and description, the get-started and
 * privacy-notice buttons, and an optional image.
 */
package views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Views of layout fragment_age_selector_splash_page.
 */
public final class DrabeRaSplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout ageSelectorSplashLayout;
    @NonNull
    public final TextView descriptionTextView;
    @NonNull
    public final MaterialButton getStartedButton;
    @NonNull
    public final MaterialButton privacyNoticeButton;
    @NonNull
    public final TextView titleTextView;
    @Nullable
    public final ImageView imageView4;

    /**
     * Stores each argument as given, with no checks.
     */
    public DrabeRaSplashBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout ageSelectorSplashLayout,
                                @NonNull TextView descriptionTextView, @NonNull MaterialButton getStartedButton,
                                @NonNull MaterialButton privacyNoticeButton, @NonNull TextView titleTextView,
                                @Nullable ImageView imageView4) {
        this.rootView = rootView;
        this.ageSelectorSplashLayout = ageSelectorSplashLayout;
        this.descriptionTextView = descriptionTextView;
        this.getStartedButton = getStartedButton;
        this.privacyNoticeButton = privacyNoticeButton;
        this.titleTextView = titleTextView;
        this.imageView4 = imageView4;
    }

    /**
     * Returns the outer root, a separate field from ageSelectorSplashLayout. Both are
     * ConstraintLayouts, and the caller decides whether they are the same view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
