/*
 * Wires HelloPageFragment's annotated fields and click handler to views found in a layout through
 * ButterKnife's Finder. bind looks up each required view by id, casts it into the target's field,
 * attaches the continue-button listener and gathers the six circle icons into one array. unbind
 * nulls the four fields afterwards.
 */
package uk.co.quarator.solmevan.onboarding.page;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.quarator.solmevan.R;

public class HelloPageFragment$$ViewBinder<T extends HelloPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hello_page_title, "field 'helloPageTitle'");
    target.helloPageTitle = finder.castView(view, R.id.hello_page_title, "field 'helloPageTitle'");
    view = finder.findRequiredView(source, R.id.hello_page_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.hello_page_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'title'");
    target.title = finder.castView(view, R.id.title_toolbar, "field 'title'");
    // The button is looked up only to attach the listener. No field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.hello_page_continue_button, "method 'onContinueClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onContinueClick();
      }
    });
    // Array order follows ids 1 to 6, and the fragment's animation uses that index to set each
    // icon's start delay at index times 200 ms.
    target.helloImages = ButterKnife.Finder.arrayOf(
        finder.<ImageView>findRequiredView(source, R.id.hello_circle_icon_1, "field 'helloImages'"), 
        finder.<ImageView>findRequiredView(source, R.id.hello_circle_icon_2, "field 'helloImages'"), 
        finder.<ImageView>findRequiredView(source, R.id.hello_circle_icon_3, "field 'helloImages'"), 
        finder.<ImageView>findRequiredView(source, R.id.hello_circle_icon_4, "field 'helloImages'"), 
        finder.<ImageView>findRequiredView(source, R.id.hello_circle_icon_5, "field 'helloImages'"), 
        finder.<ImageView>findRequiredView(source, R.id.hello_circle_icon_6, "field 'helloImages'")
    );
  }

  @Override public void unbind(final T target) {
    target.helloPageTitle = null;
    target.toolbar = null;
    target.title = null;
    target.helloImages = null;
  }
}
