/*
 * Binds DeckPageFragment's view fields and two click handlers to views in an inflated layout, and
 * clears those fields again. bind looks up each view by resource id through the Finder, casts it
 * to the field's type and assigns it straight to the target. It then attaches debounced click
 * listeners that forward to the fragment's onEndDeckClick and onCloseDeck. unbind nulls the same
 * fifteen fields but leaves the listeners on the views. The string passed with each lookup names
 * the field or method for the error ButterKnife raises when a view is missing or has the wrong
 * type.
 */
package uk.co.quarator.solmevan.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.quarator.solmevan.R;

/**
 * Generic over T so the same binder serves DeckPageFragment subclasses; because fields are
 * assigned directly, the bound fields in the fragment cannot be private.
 */
public class DeckPageFragment$$ViewBinder<T extends DeckPageFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root view handed to ButterKnife.bind in the fragment's initViews; every lookup
     * is required, so a layout lacking any of these ids fails here instead of leaving a field
     * null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.container = (ViewPager) finder.castView((View) finder.findRequiredView(
            source, R.id.pager_collection, "field 'container'"), R.id.pager_collection, "field 'container'");
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(
            source, R.id.card_container_list_toolbar, "field 'toolbar'"), R.id.card_container_list_toolbar, "field 'toolbar'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(
            source, R.id.title_toolbar, "field 'title'"), R.id.title_toolbar, "field 'title'");
        target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(
            source, R.id.card_container_list_refresh, "field 'refreshLayout'"), R.id.card_container_list_refresh, "field 'refreshLayout'");
        target.spinner = (ProgressBar) finder.castView((View) finder.findRequiredView(
            source, R.id.card_container_spinner, "field 'spinner'"), R.id.card_container_spinner, "field 'spinner'");
        target.synopsisTextview = (TextView) finder.castView((View) finder.findRequiredView(
            source, R.id.synopsis_textview, "field 'synopsisTextview'"), R.id.synopsis_textview, "field 'synopsisTextview'");
        target.deckCardCount = (TextView) finder.castView((View) finder.findRequiredView(
            source, R.id.deck_card_count, "field 'deckCardCount'"), R.id.deck_card_count, "field 'deckCardCount'");
        target.deckBackgroundImage = (ImageView) finder.castView((View) finder.findRequiredView(
            source, R.id.deck_background_image, "field 'deckBackgroundImage'"), R.id.deck_background_image, "field 'deckBackgroundImage'");
        target.progress = (ProgressBar) finder.castView((View) finder.findRequiredView(
            source, R.id.card_container_progress, "field 'progress'"), R.id.card_container_progress, "field 'progress'");
        target.deckEndLayout = (ViewGroup) finder.castView((View) finder.findRequiredView(
            source, R.id.deck_end_layout, "field 'deckEndLayout'"), R.id.deck_end_layout, "field 'deckEndLayout'");
        target.endDeckStudyGuideButton = (ViewGroup) finder.castView((View) finder.findRequiredView(
            source, R.id.end_deck_button_study_guide, "field 'endDeckStudyGuideButton'"), R.id.end_deck_button_study_guide, "field 'endDeckStudyGuideButton'");
        target.description = (TextView) finder.castView((View) finder.findRequiredView(
            source, R.id.description_textview, "field 'description'"), R.id.description_textview, "field 'description'");
        target.studyGuideLabel = (TextView) finder.castView((View) finder.findRequiredView(
            source, R.id.end_deck_button_study_guide_text, "field 'studyGuideLabel'"), R.id.end_deck_button_study_guide_text, "field 'studyGuideLabel'");
        target.endDeckBackToLabel = (TextView) finder.castView((View) finder.findRequiredView(
            source, R.id.end_deck_continue_text, "field 'endDeckBackToLabel'"), R.id.end_deck_continue_text, "field 'endDeckBackToLabel'");
        target.studyGuideContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(
            source, R.id.end_deck_study_guide_container, "field 'studyGuideContainer'"), R.id.end_deck_study_guide_container, "field 'studyGuideContainer'");

        // Method bindings reuse one local View: the continue and cross views get only a listener,
        // no field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.end_deck_button_continue, "method 'onEndDeckClick'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a double tap on continue triggers back navigation once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View clickedView) {
                target.onEndDeckClick();
            }
        });
        // The cross forwards to onCloseDeck, which announces a close event on the event bus rather
        // than navigating itself.
        view = (View) finder.findRequiredView(source, R.id.cross_imageview, "method 'onCloseDeck'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View clickedView) {
                target.onCloseDeck();
            }
        });
    }

    /**
     * Called through ButterKnife.unbind in onDestroyView; only the fields are cleared, while the
     * click listeners set in bind stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.container = null;
        target.toolbar = null;
        target.title = null;
        target.refreshLayout = null;
        target.spinner = null;
        target.synopsisTextview = null;
        target.deckCardCount = null;
        target.deckBackgroundImage = null;
        target.progress = null;
        target.deckEndLayout = null;
        target.endDeckStudyGuideButton = null;
        target.description = null;
        target.studyGuideLabel = null;
        target.endDeckBackToLabel = null;
        target.studyGuideContainer = null;
    }
}
