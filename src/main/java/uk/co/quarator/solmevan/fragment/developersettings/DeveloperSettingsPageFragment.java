/*
 * Shows a developer page with two environment checkboxes backed by EnvironmentSettings. The
 * settings object is fetched in a(Bundle), read by restoreCheckboxes while the view is built, and
 * written by the checked-change handlers that the view binder attaches. Changing the Newton switch
 * saves it, shows a toast and, one second later, dispatches result code 2, and handleResult reacts
 * to that code by calling finish() on l() and exiting the process.
 */
package uk.co.quarator.solmevan.fragment.developersettings;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import uk.co.quarator.solmevan.SolmevanApplication;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.fragment.BaseFragment;
import uk.co.quarator.solmevan.navigation.NavigationActions;
import uk.co.quarator.solmevan.utils.analytics.AnalyticsTracker;
import uk.co.quarator.solmevan.utils.settings.EnvironmentSettings;
import uk.co.quarator.solmevan.utils.settings.SettingsProvider;
import uk.co.quarator.maf.ActionDispatcher;

/**
 * Developer-only page for switching test environments. Changing the Newton UAS ObtaDex switch closes
 * the app, as its toast tells the user; the Einstein switch is only saved.
 */
public class DeveloperSettingsPageFragment extends BaseFragment {

    /**
     * Built from the canonical class name plus ".PAGE_ID"; getPageId returns it, and
     * UpsellPageFragment uses it to open this page.
     */
    public static final String pageIdKey = DeveloperSettingsPageFragment.class.getCanonicalName() + ".PAGE_ID";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.einstein_env_test_checkbox)
    CheckBox einsteinEnvTestCheckbox;
    @Bind(R.id.newton_uas_obtadex_env_test_checkbox)
    CheckBox newtonUasObtadexEnvTestCheckbox;

    private EnvironmentSettings envSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_developer_settings, container, false);
        ButterKnife.bind(this, view);

        setupToolbar();
        // Runs after ButterKnife.bind, so the listeners already fire here: if a box's state
        // differs from the stored value, setChecked calls its handler, whose guard sees no
        // difference and skips saving and the restart. It also needs envSettings, which is
        // assigned only in a(Bundle).
        restoreCheckboxes();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackDeveloperSettingsView(SolmevanApplication.getInstance().getAnalytics());
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        this.envSettings = SettingsProvider.get(l());
    }

    private void setupToolbar() {
        setPageTitle("Developer Settings");
        c activity = (c) l();
        activity.a(toolbar);
        activity.g().b(true);
        finishToolbarSetup();
        toolbar.setNavigationIcon(R.drawable.ic_settings_back_arrow);
        toolbar.setNavigationContentDescription(R.string.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l().finish();
            }
        });
    }

    private void restoreCheckboxes() {
        einsteinEnvTestCheckbox.setChecked(this.envSettings.isEinsteinTestEnvEnabled());
        newtonUasObtadexEnvTestCheckbox.setChecked(this.envSettings.isNewtonUasObtadexTestEnvEnabled());
    }

    @Override
    public void g() {
        super.g();
        ButterKnife.unbind(this);
    }

    @Override
    protected void handleResult(int resultCode) {
        // Result code 2 is the one dispatched by restartApp()
        if (resultCode == 2) {
            l().finish();
            // System.exit(0) ends the whole process, not only this screen.
            System.exit(0);
        }
    }

    @Override
    public String getPageId() {
        return pageIdKey;
    }

    @OnCheckedChanged(R.id.einstein_env_test_checkbox)
    public void onEinsteinEnvTestCheckedChange(CompoundButton buttonView, boolean isChecked) {
        // Writes only when the box differs from the stored value: stored false and checked true
        // gives !false == true, so it saves; stored true and checked true gives false == true, so
        // it skips.
        if (!this.envSettings.isEinsteinTestEnvEnabled() == isChecked) {
            this.envSettings.setEinsteinTestEnvEnabled(isChecked);
        }
    }

    @OnCheckedChanged(R.id.newton_uas_obtadex_env_test_checkbox)
    public void onNewtonUasObtaDexEnvTestCheckedChange(CompoundButton buttonView, boolean isChecked) {
        // The same guard keeps restoreCheckboxes from triggering a restart, and a real change is
        // saved before restartApp runs.
        if (!this.envSettings.isNewtonUasObtadexTestEnvEnabled() == isChecked) {
            this.envSettings.setNewtonUasObtadexTestEnvEnabled(isChecked);
            restartApp();
        }
    }

    private void restartApp(){
        Toast.makeText(l(), "The app will closed to configure the env", Toast.LENGTH_SHORT).show();
        // new Handler() posts to the calling thread's Looper, and the 1000 ms delay leaves the
        // toast showing before result code 2 is dispatched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActionDispatcher.getInstance().dispatch(NavigationActions.withResultCode(2));
            }
        }, 1000);
    }
}
