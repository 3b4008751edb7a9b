/*
 * A LinearLayout container that shows a quote, an optional headline and a keyline, finding the
 * children by id once inflation finishes. bind always binds the quote and keyline. It shows and
 * binds the headline only when its model exists and hides the headline otherwise. unbind releases
 * all three children.
 */
package uk.co.quarator.maf.containers.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.KeylineComponentView;
import uk.co.quarator.maf.components.QuoteComponentView;
import uk.co.quarator.maf.containers.ContainerView;

public class QuoteContainerView extends LinearLayout implements ContainerView<QuoteContainerViewModel> {

    private QuoteComponentView quoteView;
    private HeadlineComponentView headlineView;
    private KeylineComponentView keyline;

    public QuoteContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuoteContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The fields stay null until this runs, and the layout must use these ids with matching
        // view types or the casts throw.
        headlineView = (HeadlineComponentView) findViewById(R.id.quote_headline);
        quoteView = (QuoteComponentView) findViewById(R.id.quote_component_view);
        keyline = (KeylineComponentView) findViewById(R.id.quote_keyline);
    }

    @Override
    public void unbind() {
        // All three children are unbound, including a headline that bind may have hidden.
        MAFApplicationEnvironment.getInstance().unbindComponentView(quoteView);
        MAFApplicationEnvironment.getInstance().unbindComponentView(headlineView);
        MAFApplicationEnvironment.getInstance().unbindComponentView(keyline);
    }

    @Override
    public void bind(QuoteContainerViewModel viewModel) {
        // The quote and keyline models are bound without a null check; only the headline is
        // treated as optional.
        MAFApplicationEnvironment.getInstance().bindComponentView(quoteView, viewModel.getQuoteComponent());

        if (viewModel.getHeadlineComponent() != null) {
            // The headline is shown again because an earlier bind with no headline may have hidden
            // it.
            headlineView.show();
            MAFApplicationEnvironment.getInstance().bindComponentView(headlineView, viewModel.getHeadlineComponent());
        } else {
            headlineView.hide();
        }
        MAFApplicationEnvironment.getInstance().bindComponentView(keyline, viewModel.getKeylineComponentViewModel());
    }

    @Override
    public View getView() {
        return this;
    }

}
