/*
 * Uses ButterKnife's Finder to assign the required toolbar view to the fragment and to put a
 * debouncing click listener on the required confirmation_button, which forwards each click to the
 * fragment's onConfirmationClick. Unbinding sets only the toolbar field to null; the click
 * listener is not removed from the button.
 */
package uk.co.quarator.solmevan.network.page;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.quarator.solmevan.R;

public class NetworkWarningPageFragment$$ViewBinder<T extends NetworkWarningPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.confirmation_button, "method 'onConfirmationClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onConfirmationClick(clickedView);
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
