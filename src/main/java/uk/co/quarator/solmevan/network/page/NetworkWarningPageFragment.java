/*
 * Shows the network warning page with its own toolbar. When the user confirms, it saves both
 * warning flags in settings and then routes on: to the upsell page when not signed in, to country
 * selection in the onboarding flow when no subjects are stored, and otherwise to the dashboard
 * with a nested menu request. Each route posts a page request event on MafEventBus, and l() is
 * then finished. userDataStore is set in a(Bundle) and must be set before the click handler runs.
 */
package uk.co.quarator.solmevan.network.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.quarator.solmevan.SolmevanApplication;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.fragment.BaseFragment;
import uk.co.quarator.solmevan.fragment.main.UpsellPageFragment;
import uk.co.quarator.solmevan.menu.locator.MenuServiceLocator;
import uk.co.quarator.solmevan.model.LoginEvent;
import uk.co.quarator.solmevan.onboarding.config.OnboardingConfig;
import uk.co.quarator.solmevan.onboarding.locator.OnboardingFlowRequest;
import uk.co.quarator.solmevan.onboarding.page.OnboardingPages;
import uk.co.quarator.solmevan.pos.locator.DashboardServiceLocator;
import uk.co.quarator.solmevan.pos.page.DashboardPageFragment;
import uk.co.quarator.solmevan.util.settings.EnvironmentSettings;
import uk.co.quarator.solmevan.util.settings.SettingsProvider;
import uk.co.quarator.maf.MafContext;
import uk.co.quarator.maf.MafEventBus;
import uk.co.quarator.maf.events.PageEvents;
import uk.co.quarator.maf.pages.request.PageRequest;

public class NetworkWarningPageFragment extends BaseFragment {
    /**
     * The value is the canonical class name plus ".PAGE_ID", and getPageId returns it.
     */
    public static final String pageId = NetworkWarningPageFragment.class.getCanonicalName() + ".PAGE_ID";
    private EnvironmentSettings userDataStore;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        userDataStore = SettingsProvider.getSettings(k().getApplicationContext());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_network_warning, container, false);
        ButterKnife.bind(this, view);

        setupToolbar();

        setPageTitle(a(R.string.network_warning_title));

        return view;
    }

    private void setupToolbar() {
        c activity = ((c) l());
        activity.a(toolbar);

        activity.g().b(false);
        onToolbarReady();
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @OnClick(R.id.confirmation_button)
    public void onConfirmationClick(View v) {
        // Both flags are saved before a route is chosen, so every route, upsell included, sees
        // them stored.
        userDataStore.setShowNetworkWarning(false);
        userDataStore.setNetworkWarningConfirmed(true);

        if (!SolmevanApplication.getServices().getAuthenticator().isSignedIn()) {
            showUpsell();
        } else if (!hasStoredSubjects()) {
            showCountrySelection();
        } else {
            showDashboard();
        }

        l().finish();
    }

    private boolean hasStoredSubjects() {
        // A null list and an empty list both count as having no stored subjects.
        return userDataStore.getSubjects() != null && !userDataStore.getSubjects().isEmpty();
    }

    private void showUpsell() {
        MafContext.getInstance().setCurrentPageRequest(new PageRequest(UpsellPageFragment.pageIdKey, null, "Upsell"));
        MafEventBus.getInstance().post(PageEvents.createPageRequestEvent(MafContext.getInstance().getCurrentPageRequest()));
        l().finish();
    }

    private void showCountrySelection() {
        // The local store shadows the field but is read from the same application context. Two
        // separate copies of the stored login event go into the flow request, and the locator is
        // registered under OnboardingFlowRequest.KEY before the Country request that names that
        // key is set and posted.
        Context applicationContext = k().getApplicationContext();
        EnvironmentSettings userDataStore = SettingsProvider.getSettings(applicationContext);
        LoginEvent loginEvent = LoginEvent.copyOf(userDataStore.getLoginEvent());
        MafContext.getInstance().registerServiceLocator(OnboardingFlowRequest.KEY,
                new OnboardingFlowRequest(loginEvent, LoginEvent.copyOf(userDataStore.getLoginEvent()),
                        new OnboardingConfig(SolmevanApplication.getInstance().getAppConfig().getBaseUrl(),
                                SolmevanApplication.getInstance().getNetworkClient()),
                        SettingsProvider.getSettings(k()), false)

        );
        MafContext.getInstance().setCurrentPageRequest(new PageRequest(OnboardingPages.PAGE_ID, OnboardingFlowRequest.KEY, "Country"));
        MafEventBus.getInstance().post(PageEvents.createPageRequestEvent(MafContext.getInstance().getCurrentPageRequest()));
    }

    private void showDashboard() {
        // This is the same dashboard request, with its nested menu request, that
        // LoadingPageFragment builds; here it is posted directly, with no r() check.
        PageRequest menuRequest = new PageRequest("menu_pageid", MenuServiceLocator.KEY, "menu_pagetype");
        PageRequest dashboardRequest = new PageRequest(DashboardPageFragment.PAGE_ID, DashboardServiceLocator.KEY, "DashboardPage", menuRequest);
        MafEventBus.getInstance().post(PageEvents.createPageRequestEvent(dashboardRequest));
    }

}
