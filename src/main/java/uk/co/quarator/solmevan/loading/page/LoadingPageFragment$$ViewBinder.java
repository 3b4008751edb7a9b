/*
 * Binds the loading fragment's spinner field to the view with id loading_spinner through
 * ButterKnife's Finder, which requires that view to exist, and sets the field back to null on
 * unbind.
 */
package uk.co.quarator.solmevan.loading.page;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.quarator.solmevan.R;

public class LoadingPageFragment$$ViewBinder<T extends LoadingPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.loading_spinner, "field 'spinner'");
  }

  @Override public void unbind(T target) {
    target.spinner = null;
  }
}
