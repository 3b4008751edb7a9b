/*
 * Wires the developer settings page's views to its fields and callbacks: bind looks up the toolbar
 * and both environment checkboxes by id, stores them on the target, and routes each checkbox's
 * checked changes to the matching handler, while unbind clears the three fields.
 */
package uk.co.quarator.solmevan.fragment.developersettings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import uk.co.quarator.solmevan.R;

public class DeveloperSettingsPageFragment$$ViewBinder<T extends DeveloperSettingsPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.einstein_env_test_checkbox, "field 'einsteinEnvTestCheckbox' and method 'onEinsteinEnvTestCheckedChange'");
    target.einsteinEnvTestCheckbox = finder.castView(view, R.id.einstein_env_test_checkbox, "field 'einsteinEnvTestCheckbox'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton button,
          boolean checked
        ) {
          target.onEinsteinEnvTestCheckedChange(button, checked);
        }
      });
    view = finder.findRequiredView(source, R.id.newton_uas_obtadex_env_test_checkbox, "field 'newtonUasObtadexEnvTestCheckbox' and method 'onNewtonUasObtaDexEnvTestCheckedChange'");
    target.newtonUasObtadexEnvTestCheckbox = finder.castView(view, R.id.newton_uas_obtadex_env_test_checkbox, "field 'newtonUasObtadexEnvTestCheckbox'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton button,
          boolean checked
        ) {
          target.onNewtonUasObtaDexEnvTestCheckedChange(button, checked);
        }
      });
  }

  /**
   * Only the fields are nulled; the checked-change listeners stay attached to their views and
   * still call into the captured target.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.einsteinEnvTestCheckbox = null;
    target.newtonUasObtadexEnvTestCheckbox = null;
  }
}
