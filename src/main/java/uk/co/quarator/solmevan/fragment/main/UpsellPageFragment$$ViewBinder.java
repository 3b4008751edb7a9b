/*
 * Binds the upsell page's toolbar, developer settings button and register label to fields, and
 * attaches debouncing click listeners that call onDeveloperSettingsClick, onSignInClick and
 * onRegisterClick.
 */
package uk.co.quarator.solmevan.fragment.main;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.quarator.solmevan.R;

public class UpsellPageFragment$$ViewBinder<T extends UpsellPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The developer settings button is both a field and a click target, so one view lookup feeds
    // the cast and the listener.
    view = finder.findRequiredView(source, R.id.developer_settings_button, "field 'developerSettingsButton' and method 'onDeveloperSettingsClick'");
    target.developerSettingsButton = finder.castView(view, R.id.developer_settings_button, "field 'developerSettingsButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onDeveloperSettingsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.register_label, "field 'registerTextView'");
    target.registerTextView = finder.castView(view, R.id.register_label, "field 'registerTextView'");
    view = finder.findRequiredView(source, R.id.signin_container, "method 'onSignInClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onSignInClick();
        }
      });
    // The register container only gets a listener; the underlined text on screen is the separate
    // register_label field.
    view = finder.findRequiredView(source, R.id.register_container, "method 'onRegisterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onRegisterClick();
        }
      });
  }

  /**
   * Clears only the three fields; the click listeners stay on their views and keep a reference to
   * the target.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.developerSettingsButton = null;
    target.registerTextView = null;
  }
}
