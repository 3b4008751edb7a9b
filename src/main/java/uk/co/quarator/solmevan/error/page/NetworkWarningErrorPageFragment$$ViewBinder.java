/*
 * Connects a NetworkWarningErrorPageFragment to its inflated views. bind stores the toolbar in the
 * fragment's field and attaches debounced click listeners that forward retry-button and
 * enable-data clicks to the fragment's handlers. unbind clears only the toolbar field, and the
 * listeners stay on their views.
 */
package uk.co.quarator.solmevan.error.page;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.quarator.solmevan.R;

public class NetworkWarningErrorPageFragment$$ViewBinder<T extends uk.co.quarator.solmevan.error.page.NetworkWarningErrorPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method in the error that findRequiredView raises
    // when the id is absent.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.retry_button, "method 'onRetryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enable_data_textview, "method 'onEnableDataClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnableDataClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
