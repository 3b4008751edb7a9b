/*
 * Signed-out landing page offering sign-in and register, plus a developer settings entry
 * controlled by a boolean resource. When the view is built it underlines the register label, sets
 * up the toolbar and shows or hides the developer button. Each time u() runs it checks whether the
 * user is already signed in and, if so, starts a session, saves credentials, refreshes user
 * content and opens the loading page. Sign-in and register clicks need a network connection, or a
 * snackbar warning appears instead.
 */
package uk.co.quarator.solmevan.fragment.main;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.quarator.solmevan.AppServices;
import uk.co.quarator.solmevan.SolmevanApplication;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.fragment.BaseFragment;
import uk.co.quarator.solmevan.fragment.developersettings.DeveloperSettingsPageFragment;
import uk.co.quarator.solmevan.loading.page.LoadingPageFragment;
import uk.co.quarator.solmevan.model.UserCredentials;
import uk.co.quarator.solmevan.navigation.NavigationActions;
import uk.co.quarator.solmevan.network.authenticator.Authenticator;
import uk.co.quarator.solmevan.network.authenticator.SolmevanNotAuthorizedException;
import uk.co.quarator.solmevan.utils.NetworkUtils;
import uk.co.quarator.solmevan.utils.analytics.AnalyticsTracker;
import uk.co.quarator.solmevan.utils.settings.SessionManager;
import uk.co.quarator.solmevan.utils.settings.SettingsProvider;
import uk.co.quarator.maf.ActionDispatcher;
import uk.co.quarator.maf.PageStack;
import uk.co.quarator.maf.model.page.PageDescriptor;
import uk.co.quarator.maf.navigation.ShowPageAction;

/**
 * Signed-out page offering sign in and register. The developer settings button appears only when
 * solmevan_debug_panel_mode is true.
 */
public class UpsellPageFragment extends BaseFragment {

    public static final String pageIdKey = UpsellPageFragment.class.getCanonicalName() + ".PAGE_ID";

    private static final String logTag = UpsellPageFragment.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.developer_settings_button)
    ImageView developerSettingsButton;

    @Bind(R.id.register_label)
    TextView registerTextView;

    @Override
    public void a(Bundle savedInstances) {
        // Dispatches result code 1 before super.a runs; this page's handleResult calls finish() on
        // l() for code 1 or 2, as the signed-out upsell page does.
        ActionDispatcher.getInstance().dispatch(NavigationActions.withResultCode(1));
        super.a(savedInstances);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upsell, container, false);
        ButterKnife.bind(this, view);
        setupRegisterText();
        setupToolbar();
        updateDeveloperButtonVisibility();
        return view;
    }

    private void setupRegisterText() {
        SpannableString registerString = new SpannableString(a(R.string.register));
        // The span runs from 0 to the length of the same string resource, so the whole label is
        // underlined; an 8-character label gets an UnderlineSpan over 0 to 8, with no flags.
        registerString.setSpan(new UnderlineSpan(), 0, a(R.string.register).length(), 0);
        registerTextView.setText(registerString);
    }

    private void setupToolbar() {
        c activity = (c) l();
        activity.a(toolbar);
        activity.g().b(false);
        finishToolbarSetup();
    }

    private void updateDeveloperButtonVisibility() {
        boolean shouldShowDevButton = this.m().getBoolean(R.bool.solmevan_debug_panel_mode);
        if (shouldShowDevButton) {
            developerSettingsButton.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the button from layout so it takes no space, unlike INVISIBLE.
            developerSettingsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void u() {
        super.u();
        checkAuthentication();
    }

    private void checkAuthentication() {
        try {
            Authenticator authenticator = SolmevanApplication.getComponent().getAuthenticator();
            // A SolmevanNotAuthorizedException from getAuthToken or persistCredentials is logged
            // and swallowed, leaving any steps after it undone.
            if (authenticator.isSignedIn()) {
                SessionManager.startSession(authenticator.getAuthToken(), SolmevanApplication.getInstance());

                persistCredentials();
                AppServices.getInstance().getUserContent().refresh();
                openLoadingPage();
            }
        } catch (SolmevanNotAuthorizedException e) {
            Log.e(logTag, e.getMessage(), e);
        }
    }

    @Override
    public void g() {
        // ButterKnife.unbind nulls the three bound fields through
        // UpsellPageFragment$$ViewBinder.unbind before super.g() runs.
        ButterKnife.unbind(this);
        super.g();
    }


    @Override
    protected void handleResult(int resultCode) {
        if (resultCode == 2 ||
                resultCode == 1) {
            l().finish();
        }
    }

    @OnClick(R.id.signin_container)
    public void onSignInClick() {
        if (NetworkUtils.isConnected(k())) {
            SolmevanApplication.getComponent().getAuthenticator().signIn();
            AnalyticsTracker.trackSignInClick(SolmevanApplication.getInstance().getAnalytics());
        } else {
            Snackbar.make(t(), R.string.network_warning_dropdown_message, Snackbar.LENGTH_LONG).b();
        }
    }

    @OnClick(R.id.register_container)
    public void onRegisterClick() {
        // Mirrors onSignInClick but calls register() and tracks a register click.
        if (NetworkUtils.isConnected(k())) {
            SolmevanApplication.getComponent().getAuthenticator().register();
            AnalyticsTracker.trackRegisterClick(SolmevanApplication.getInstance().getAnalytics());
        } else {
            Snackbar.make(t(), R.string.network_warning_dropdown_message, Snackbar.LENGTH_LONG).b();
        }

    }

    @OnClick(R.id.developer_settings_button)
    public void onDeveloperSettingsClick() {
        // Rechecks the same flag as updateDeveloperButtonVisibility, so a click does nothing when
        // it is false. The descriptor is dispatched directly and never pushed onto PageStack,
        // unlike the loading page.
        if (this.m().getBoolean(R.bool.solmevan_debug_panel_mode)) {
            ActionDispatcher.getInstance().dispatch(ShowPageAction.create(new PageDescriptor(DeveloperSettingsPageFragment.pageIdKey, null, "DeveloperSettings")));
        }
    }

    @Override
    public String getPageId() {
        return pageIdKey;
    }

    private void persistCredentials() throws SolmevanNotAuthorizedException {
        // Reads the token again rather than receiving it from checkAuthentication, so this call
        // can throw on its own.
        Authenticator authenticator = SolmevanApplication.getComponent().getAuthenticator();
        UserCredentials loginEvent = new UserCredentials(authenticator.getAuthToken());
        SettingsProvider.get(SolmevanApplication.getInstance().getApplicationContext()).saveCredentials(loginEvent);
    }

    private void openLoadingPage() {
        // Push then peek means the shown page is the loading descriptor just added; finish() on
        // l() runs after the dispatch.
        PageStack.getInstance().push(new PageDescriptor(LoadingPageFragment.pageId, null, "Loading"));
        ActionDispatcher.getInstance().dispatch(ShowPageAction.create(PageStack.getInstance().peek()));
        l().finish();
    }
}
