/*
 * Fills PosHeaderContainerView's posHeaderTitle from the pos_header_title view and clears it again
 * on unbind; findRequiredView fails with the quoted field name if the view is missing.
 */
package uk.co.quarator.solmevan.pos.container.view;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.quarator.solmevan.R;

public class PosHeaderContainerView$$ViewBinder<T extends PosHeaderContainerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pos_header_title, "field 'posHeaderTitle'");
    target.posHeaderTitle = finder.castView(view, R.id.pos_header_title, "field 'posHeaderTitle'");
  }

  @Override public void unbind(T target) {
    target.posHeaderTitle = null;
  }
}
