/*
 * View binding for a glossary screen. It keeps references to the container, three ViewWrapper
 * panes, a front and a back FlippableLayout, a headline, and previous and next buttons. getRoot
 * always returns the container.
 */
package views;

import android.view.View;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import uk.co.quarator.solmevan.deck.container.view.GlossaryContainerView;
import uk.co.quarator.solmevan.view.FlippableLayout;
import uk.co.quarator.maf.components.HeadlineComponentView;

public final class GlossaryViews implements ViewBinding {
    public final GlossaryContainerView container;
    public final ViewWrapper leftPane;
    public final ViewWrapper rightPane;
    public final FlippableLayout frontLayout;
    public final FlippableLayout backLayout;
    public final HeadlineComponentView headline;
    public final ViewWrapper bottomPane;
    public final MaterialButton previousButton;
    public final MaterialButton nextButton;

    /**
     * Argument order sets the roles. The first FlippableLayout becomes frontLayout and the second
     * becomes backLayout. The first MaterialButton becomes previousButton and the second becomes
     * nextButton. Swapping either pair still compiles but swaps the roles.
     */
    public GlossaryViews(GlossaryContainerView container, ViewWrapper leftPane, ViewWrapper rightPane, FlippableLayout flippableLayout, FlippableLayout flippableLayout2, HeadlineComponentView headlineComponentView, ViewWrapper viewWrapper, MaterialButton materialButton, MaterialButton materialButton2) {
        this.container = container;
        this.leftPane = leftPane;
        this.rightPane = rightPane;
        this.frontLayout = flippableLayout;
        this.backLayout = flippableLayout2;
        this.headline = headlineComponentView;
        this.bottomPane = viewWrapper;
        this.previousButton = materialButton;
        this.nextButton = materialButton2;
    }

    @Override
    public final View getRoot() {
        return this.container;
    }
}
