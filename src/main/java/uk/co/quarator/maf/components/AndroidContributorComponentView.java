/*
 * Displays a contributor's name, a secondary title and an image in a RelativeLayout inflated from
 * XML. The three children are bound by id in onFinishInflate, so every setter and
 * getContributorImageView depend on inflation having finished. The image view is handed out so
 * other code can load a picture into it. displayContributorImage and hideContributorImage switch
 * that view between VISIBLE and GONE, and GONE also frees its layout space.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.components.binders.ContributorComponentViewBinder;

public class AndroidContributorComponentView extends RelativeLayout implements ContributorComponentViewBinder.ContributorComponentView, TopMarginSettable {
    private TextView contributorName;
    private TextView contributorSecondaryTitle;
    private ImageView contributorImageView;



    public AndroidContributorComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndroidContributorComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void displayContributorImage() {
        contributorImageView.setVisibility(VISIBLE);
    }

    @Override
    public void hideContributorImage() {
        contributorImageView.setVisibility(GONE);
    }

    @Override
    public void onFinishInflate () {
        super.onFinishInflate();
        contributorName = (TextView)findViewById(R.id.contributorName);
        contributorSecondaryTitle = (TextView)findViewById(R.id.contributorSecondaryTitle);
        contributorImageView = (ImageView)findViewById(R.id.contributorImageView);
    }

    @Override
    public void setName (String name) {
        contributorName.setText(name);
    }

    @Override
    public void setSecondaryTitle (String secondaryTitle) {
        contributorSecondaryTitle.setText(secondaryTitle);
    }

    @Override
    public void setTopMargin(int margin) {
        // Casts the parent-supplied layout params, so the view must already be in a parent that
        // uses MarginLayoutParams; setting them back applies the new top margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = margin;
        setLayoutParams(layoutParams);
    }

    @Override
    public ImageView getContributorImageView() {
        return contributorImageView;
    }

    @Override
    public View getView () {
        return this;
    }
}
