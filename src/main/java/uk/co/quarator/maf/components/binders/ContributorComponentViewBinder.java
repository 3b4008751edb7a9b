/*
 * Fills a contributor view with name, user name and an optional image. Image fetching goes through
 * a pluggable ImageLoader, and the view only exposes the ImageView to load into. With no image
 * URL, the image slot is hidden and nothing is loaded.
 */
package uk.co.quarator.maf.components.binders;

import android.text.TextUtils;
import android.widget.ImageView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.utils.views.CircleTransformGlideImageLoader;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;

/**
 * Shows the contributor's name and user name, and their picture cropped to a circle when the model
 * has one.
 */
public class ContributorComponentViewBinder implements ComponentViewBinder<ContributorComponentViewBinder.ContributorComponentView> {

    private final ImageLoader imageLoader;

    public ContributorComponentViewBinder() {
        // Defaults to a CircleTransformGlideImageLoader built with the grey_drawable resource; the
        // other constructor lets a different loader be supplied.
        this(new CircleTransformGlideImageLoader(R.drawable.grey_drawable));
    }

    public ContributorComponentViewBinder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void bind(ContributorComponentView componentView, ComponentViewModel componentViewModel) {
        ContributorComponentViewModel model = (ContributorComponentViewModel) componentViewModel;
        componentView.setName(model.getContributorName());
        componentView.setSecondaryTitle(model.getUsername());
        // A null or empty URL counts as no image.
        if (TextUtils.isEmpty(model.getContributorImageUrl())) {
            componentView.hideContributorImage();
        } else {
            // Made visible before loading so that a view hidden by an earlier bind shows the new
            // image.
            componentView.displayContributorImage();
            imageLoader.loadInto(componentView.getContributorImageView(), model.getContributorImageUrl());
        }
    }

    @Override
    public void unbind(ContributorComponentView componentView) {
    }

    public interface ContributorComponentView extends ComponentView {

        void displayContributorImage();

        void hideContributorImage();

        void setName(String name);

        void setSecondaryTitle(String secondaryTitle);

        ImageView getContributorImageView();
    }
}
