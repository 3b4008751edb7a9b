/*
 * Shows one title line for a header container. The layout inflates this LinearLayout,
 * onFinishInflate looks up the title TextView, and bind copies the model's title into it.
 */
package uk.co.quarator.solmevan.onboarding.container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.onboarding.container.view.model.HeaderViewModel;
import uk.co.quarator.maf.containers.ContainerView;

public class HeaderContainerView extends LinearLayout implements ContainerView<HeaderViewModel> {
    private TextView titleView;

    public HeaderContainerView(Context context) {
        super(context);
    }

    public HeaderContainerView(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs once the XML children exist, and bind depends on the lookup. An instance built
        // in code without this child would reach bind with titleView still null.
        titleView = (TextView) findViewById(R.id.title_header_container);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void unbind() {

    }
    @Override
    public void bind(HeaderViewModel headerViewModel) {
        titleView.setText(headerViewModel.getTitle());
    }
}
