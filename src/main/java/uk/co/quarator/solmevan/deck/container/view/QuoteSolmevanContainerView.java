/*
 * Card view that shows a quote. After inflation it finds the quote component. When the model has a
 * quote component, bind tints the quote image and binds the component through the framework
 * environment.
 */
package uk.co.quarator.solmevan.deck.container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.view.CardView;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.components.QuoteComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.quote.QuoteContainerViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;

public class QuoteSolmevanContainerView extends CardView implements ContainerView {
    public QuoteComponentView quoteView;

    public QuoteSolmevanContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(ContainerViewModel viewModel) {
        QuoteContainerViewModel quoteViewModel = (QuoteContainerViewModel)viewModel;
        // With no quote component, the card is left unbound and the image untinted.
        if (quoteViewModel.getQuoteComponent() != null) {
            ImageView imageView = (ImageView)quoteView.getView().findViewById(R.id.quote_image);
            int color = ContextCompat.getColor(getContext(), R.color.quote_color);
            // The tint is applied before binding, using the quote_color resource resolved through
            // ContextCompat for the current context.
            imageView.setColorFilter(color);
            MAFApplicationEnvironment.getInstance().bindComponentView(quoteView, quoteViewModel.getQuoteComponent());
        }
    }

    @Override
    public void unbind() {
        // Unbinds the component even when bind skipped it for a missing quote.
        MAFApplicationEnvironment.getInstance().unbindComponentView(quoteView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        quoteView = (QuoteComponentView)findViewById(R.id.quote_component_view);
    }
}
