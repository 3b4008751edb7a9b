/*
 * Connects the signed-out upsell page's toolbar field and routes clicks on the sign-in container
 * to onSignInClick through a debouncing listener that ignores rapid repeat clicks.
 */
package uk.co.quarator.solmevan.fragment.main;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.quarator.solmevan.R;

public class SignedOutUpsellPageFragment$$ViewBinder<T extends SignedOutUpsellPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.signin_container, "method 'onSignInClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onSignInClick();
        }
      });
  }

  /**
   * Only the toolbar is a field; the sign-in container is bound by listener alone, so there is
   * nothing else to clear.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
