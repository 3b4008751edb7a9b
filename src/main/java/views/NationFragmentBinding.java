/*
 * Holds the views of the Subjects tab's messaging banner, passed in already found, so the code
 * that fills the banner reads them as fields, and getRoot hands back its top view.
 */
package views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the Subjects tab's messaging banner (dashboard_subject_messaging_banner_item).
 */
public final class NationFragmentBinding implements ViewBinding {
    /**
     * Kept private, unlike the other fields, so callers reach the top layout only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final TextView bannerContent;
    public final TextView bannerCta;
    public final TextView bannerHeadline;
    public final ImageView imageView2;
    public final View selectableBackgroundView;

    /**
     * Stores each view exactly as given, with no lookup and no null check, so the caller must pass
     * views taken from the inflated banner layout.
     */
    public NationFragmentBinding(ConstraintLayout rootView, TextView bannerContent, TextView bannerCta,
                                 TextView bannerHeadline, ImageView imageView2, View selectableBackgroundView) {
        this.rootView = rootView;
        this.bannerContent = bannerContent;
        this.bannerCta = bannerCta;
        this.bannerHeadline = bannerHeadline;
        this.imageView2 = imageView2;
        this.selectableBackgroundView = selectableBackgroundView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
