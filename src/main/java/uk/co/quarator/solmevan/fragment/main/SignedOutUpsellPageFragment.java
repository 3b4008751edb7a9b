/*
 * Signed-out page whose only action is sign-in, and which moves on once it finds a signed-in user.
 * Each time u() runs, checkAuthentication asks the Authenticator, and when it reports signed in
 * the page starts a session, saves the token as UserCredentials, refreshes user content and shows
 * the loading page. The sign-in click starts authentication only when the network is connected,
 * and otherwise shows a snackbar.
 */
package uk.co.quarator.solmevan.fragment.main;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.quarator.solmevan.AppServices;
import uk.co.quarator.solmevan.SolmevanApplication;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.fragment.BaseFragment;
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

public class SignedOutUpsellPageFragment extends BaseFragment {

    public static final String pageIdKey = SignedOutUpsellPageFragment.class.getCanonicalName() + ".PAGE_ID";
    private static final String logTag = SignedOutUpsellPageFragment.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void a(Bundle savedInstances) {
        // Dispatches result code 1 before calling super.a; this page's handleResult calls finish()
        // on l() for code 1 or 2.
        ActionDispatcher.getInstance().dispatch(NavigationActions.withResultCode(1));
        super.a(savedInstances);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signedout_upsell, container, false);
        ButterKnife.bind(this, view);
        setupToolbar();
        return view;
    }

    private void setupToolbar() {
        c activity = (c) l();
        activity.a(toolbar);
        // Passes false where the developer settings page passes true for the same call.
        activity.g().b(false);
        finishToolbarSetup();
    }

    @Override
    public void u() {
        super.u();
        checkAuthentication();
    }

    private void checkAuthentication() {
        try {
            Authenticator authenticator = SolmevanApplication.getComponent().getAuthenticator();
            // getAuthToken here and again in persistCredentials can throw
            // SolmevanNotAuthorizedException; the catch logs it and skips the remaining steps, so
            // a session may be started without saved credentials or a refresh.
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

    private void persistCredentials() throws SolmevanNotAuthorizedException {
        Authenticator authenticator = SolmevanApplication.getComponent().getAuthenticator();
        UserCredentials loginEvent = new UserCredentials(authenticator.getAuthToken());
        SettingsProvider.get(SolmevanApplication.getInstance().getApplicationContext()).saveCredentials(loginEvent);
    }

    private void openLoadingPage() {
        // Pushing before peeking means the ShowPageAction carries the descriptor just pushed;
        // finish() on l() follows the dispatch.
        PageStack.getInstance().push(new PageDescriptor(LoadingPageFragment.pageId, null, "Loading"));
        ActionDispatcher.getInstance().dispatch(ShowPageAction.create(PageStack.getInstance().peek()));
        l().finish();
    }

    @Override
    public void g() {
        // Unbinds before super.g(), the reverse of the developer settings page's order.
        ButterKnife.unbind(this);
        super.g();
    }

    @Override
    protected void onSetupView() {
        // Nothing extra to set up on this page.
    }

    @Override
    protected void handleResult(int resultCode) {
        // Codes other than 1 and 2 are ignored.
        if (resultCode == 2 ||
                resultCode == 1) {
            l().finish();
        }
    }

    @OnClick(R.id.signin_container)
    public void onSignInClick() {
        // Without a connection nothing is sent to the Authenticator and no sign-in click is
        // tracked; the snackbar uses the long duration.
        if (NetworkUtils.isConnected(k())) {
            SolmevanApplication.getComponent().getAuthenticator().signIn();
            AnalyticsTracker.trackSignInClick(SolmevanApplication.getInstance().getAnalytics());
        } else {
            Snackbar.make(t(), R.string.network_warning_dropdown_message, Snackbar.LENGTH_LONG).b();
        }
    }

    @Override
    public String getPageId() {
        return pageIdKey;
    }
}
