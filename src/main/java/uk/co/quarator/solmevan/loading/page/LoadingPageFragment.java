/*
 * Runs the start-up loading screen: each u() call subscribes to retry events and runs loadContent,
 * which either requests a network warning page on a mobile connection or loads a
 * LoadingResultViewModel through LoadingServiceLocator. A result with a country leads to
 * authenticateUser, cacheLoadingResult and then a subject load through SubjectsServiceLocator; a
 * result without one leads to onboarding. Navigation posts page request events through handleRetry
 * and then finishes l(). userDataStore, set in a(Bundle), is the settings store that every step
 * reads and writes, so it must be set before any load result arrives.
 */
package uk.co.quarator.solmevan.loading.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.RealmList;

import java.util.List;

import uk.co.quarator.solmevan.SolmevanApplication;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.error.NetworkErrorDialogFragment;
import uk.co.quarator.solmevan.error.page.NetworkWarningErrorPageFragment;
import uk.co.quarator.solmevan.fragment.BaseFragment;
import uk.co.quarator.solmevan.fragment.main.UpsellPageFragment;
import uk.co.quarator.solmevan.loading.locator.LoadingServiceLocator;
import uk.co.quarator.solmevan.loading.locator.SubjectsServiceLocator;
import uk.co.quarator.solmevan.loading.page.viewmodel.LoadingResultViewModel;
import uk.co.quarator.solmevan.loading.page.viewmodel.SubjectResultViewModel;
import uk.co.quarator.solmevan.menu.locator.MenuServiceLocator;
import uk.co.quarator.solmevan.model.CountrySelectedEvent;
import uk.co.quarator.solmevan.model.LanguageSelectedEvent;
import uk.co.quarator.solmevan.model.LoginEvent;
import uk.co.quarator.solmevan.model.Subject;
import uk.co.quarator.solmevan.network.authenticator.Authenticator;
import uk.co.quarator.solmevan.network.authenticator.SolmevanNotAuthorizedException;
import uk.co.quarator.solmevan.onboarding.locator.HelloServiceLocator;
import uk.co.quarator.solmevan.onboarding.page.HelloPageFragment;
import uk.co.quarator.solmevan.pos.locator.DashboardServiceLocator;
import uk.co.quarator.solmevan.pos.page.DashboardPageFragment;
import uk.co.quarator.solmevan.util.NetworkUtils;
import uk.co.quarator.solmevan.util.settings.EnvironmentSettings;
import uk.co.quarator.solmevan.util.settings.SettingsProvider;
import uk.co.quarator.maf.MafContext;
import uk.co.quarator.maf.MafEventBus;
import uk.co.quarator.maf.events.PageEvents;
import uk.co.quarator.maf.log.MafLog;
import uk.co.quarator.maf.pages.request.PageRequest;
import uk.co.quarator.maf.services.ServiceLocator;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.view.ViewModel;

public class LoadingPageFragment extends BaseFragment {
    /**
     * The value is the class's canonical name plus ".PAGE_ID", for example
     * "uk.co.quarator.solmevan.loading.page.LoadingPageFragment.PAGE_ID", and getPageId returns
     * it.
     */
    public static final String pageId = LoadingPageFragment.class.getCanonicalName() + ".PAGE_ID";

    @Bind(R.id.loading_spinner)
    ProgressBar spinner;

    /**
     * Built once in the constructor, so u() adds and v() removes the same instance; each
     * RETRY_EVENT_TYPE event reruns loadContent.
     */
    private MafEventBus.Listener retryListener;
    private static final String logTag = LoadingPageFragment.class.getSimpleName();
    private EnvironmentSettings userDataStore;

    public LoadingPageFragment() {
        retryListener = new MafEventBus.Listener() {
            @Override
            public void onEvent(MafEventBus.Event retryEvent) {
                loadContent();
            }
        };
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Every later read and write of settings in this class goes through this store.
        userDataStore = SettingsProvider.getSettings(k());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        // This call fills spinner, so showSpinner and hideSpinner depend on this view having been
        // created.
        ButterKnife.bind(this, view);
        setPageTitle("Loading page");
        return view;
    }


    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public void u() {
        super.u();
        // The listener is added before the first load, so a retry posted while that load runs
        // starts it again.
        MafEventBus.getInstance().addListener("RETRY_EVENT_TYPE", retryListener);
        loadContent();
    }

    @Override
    public void v() {
        MafEventBus.getInstance().removeListener("RETRY_EVENT_TYPE", retryListener);
        super.v();
    }

    private void loadContent() {
        // Checked first: on a mobile connection no load is started and only the warning page is
        // requested.
        if (NetworkUtils.isMobileConnection(l().getApplicationContext())) {
            hideSpinner();
            showNetworkWarningPage();
        } else {
            showSpinner();
            try {
                // A missing locator can surface either as onServiceLocatorNotFound or as a thrown
                // exception; both paths end in showErrorIfAttached.
                MafContext.getInstance().getServiceLocator(LoadingServiceLocator.KEY, new ServiceLocatorRegistry.Callback() {
                    @Override
                    public void onServiceLocatorFound(ServiceLocator locator) {
                        locator.loadViewModel(new ServiceLocator.Callback() {
                            @Override
                            public void onViewModelLoaded(ViewModel viewModel) {
                                // The cast assumes this locator always yields a
                                // LoadingResultViewModel; any other type throws
                                // ClassCastException.
                                LoadingResultViewModel loadingResultViewModel = (LoadingResultViewModel) viewModel;
                                if (!loadingResultViewModel.hasError()) {
                                    handleLoadingResult(loadingResultViewModel);
                                } else {
                                    showErrorFragment(loadingResultViewModel.getErrorMessage());
                                }
                            }

                            @Override
                            public void onNoNetwork() {
                                showNoNetworkPage();
                            }

                            @Override
                            public void onError() {
                                showErrorIfAttached();
                            }
                        });
                    }

                    @Override
                    public void onServiceLocatorNotFound() {
                        showErrorIfAttached();
                    }
                });
            } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException e) {
                MafLog.log(logTag, "Could not find service locator");
                showErrorIfAttached();
            }
        }
    }

    protected void showNoNetworkPage() {
        // Page id "nonetwork" with no locator key; like every request here it goes through
        // handleRetry, so it is posted only when r() is true.
        PageRequest pageRequest = new PageRequest("nonetwork", null, "NO_NETWORK_PAGE_TYPE");
        handleRetry(PageEvents.createPageRequestEvent(pageRequest));
    }

    protected void showNetworkWarningPage() {
        String activityClassName = NetworkWarningErrorPageFragment.PAGE_ID_KEY;
        PageRequest pageRequest = new PageRequest(activityClassName, null, "NetworkWarningError");
        handleRetry(PageEvents.createPageRequestEvent(pageRequest));
    }

    protected void showErrorIfAttached() {
        // When t() is null the dialog is not shown and the spinner keeps its state.
        if (isHostAttached()) {
            hideSpinner();
            NetworkErrorDialogFragment.newInstance().a(n(), "ERROR_NETWORK_FRAGMENT_TAG");
        }
    }

    private boolean isHostAttached() {
        return t() != null;
    }

    private void showErrorFragment(String output) {
        hideSpinner();
        NetworkErrorDialogFragment fragment = NetworkErrorDialogFragment.newInstance();
        fragment.a(n(), "ERROR_NETWORK_FRAGMENT_TAG");
    }

    private void showSpinner() {
        spinner.setVisibility(View.VISIBLE);
    }

    private void hideSpinner() {
        spinner.setVisibility(View.GONE);
    }

    private void handleLoadingResult(LoadingResultViewModel viewModel) {
        // Order matters: authenticateUser may store a login event, cacheLoadingResult stores the
        // country, and the null check stops the flow when no login event exists, for example after
        // an authorization failure, so subjects are loaded only with a stored login event.
        if (viewModel.hasCountry()) {
            authenticateUser();
            cacheLoadingResult(viewModel);
            if (userDataStore.getLoginEvent() == null) {
                return;
            }
            loadNextPage();
        } else {
            showOnboarding();
        }
    }

    private void showOnboarding() {
        // The user id is stored first; the same Hello request is then set as current and posted,
        // and l() is finished.
        setUserProfile();

        MafContext.getInstance().setCurrentPageRequest(new PageRequest(HelloPageFragment.PAGE_ID_EXTRA, HelloServiceLocator.KEY, "Hello"));
        handleRetry(PageEvents.createPageRequestEvent(new PageRequest(HelloPageFragment.PAGE_ID_EXTRA, HelloServiceLocator.KEY, "Hello")));
        l().finish();
    }

    private void authenticateUser() {
        // Only runs when no login event is stored. On SolmevanNotAuthorizedException it signs out,
        // sets and posts the Upsell request and finishes l(), leaving the login event null so
        // handleLoadingResult returns before loadNextPage.
        if (userDataStore.getLoginEvent() == null) {
            Authenticator authenticator = SolmevanApplication.getServices().getAuthenticator();
            try {
                LoginEvent event = new LoginEvent(authenticator.getAccessToken());
                userDataStore.setLoginEvent(event);
            } catch (SolmevanNotAuthorizedException e) {
                authenticator.signOut();
                MafContext.getInstance().setCurrentPageRequest(new PageRequest(UpsellPageFragment.pageIdKey, null, "Upsell"));
                handleRetry(PageEvents.createPageRequestEvent(MafContext.getInstance().getCurrentPageRequest()));
                l().finish();
            }
        }
    }

    private void cacheLoadingResult(LoadingResultViewModel viewModel) {
        CountrySelectedEvent serviceCountryEvent = viewModel.getCountrySelectedEvent();
        CountrySelectedEvent storedCountry = userDataStore.getCountrySelectedEvent();
        // The stored country is replaced only when none is stored or its version is lower. Stored
        // 3 and service 4 means the country is replaced and the language is set or cleared; stored
        // 4 and service 4 leaves both unchanged. With a country stored, the view model's country
        // event must be non-null.
        if (storedCountry == null || storedCountry.getVersion() < serviceCountryEvent.getVersion()) {
            userDataStore.setCountrySelectedEvent(serviceCountryEvent);
            LanguageSelectedEvent languageSelectedEvent = viewModel.getLanguageSelectedEvent();
            if (languageSelectedEvent != null) {
                userDataStore.setLanguageSelectedEvent(languageSelectedEvent);
            } else {
                userDataStore.clearLanguageSelectedEvent();
            }
        }
    }

    /**
     * Uses the same locator pattern as loadContent, but a view model error shows the generic error
     * dialog.
     */
    private void loadNextPage() {
        try {
            MafContext.getInstance().getServiceLocator(SubjectsServiceLocator.KEY, new ServiceLocatorRegistry.Callback() {
                @Override
                public void onServiceLocatorFound(ServiceLocator locator) {
                    locator.loadViewModel(new ServiceLocator.Callback() {
                        @Override
                        public void onViewModelLoaded(ViewModel viewModel) {
                            SubjectResultViewModel subjectResultViewModel = (SubjectResultViewModel) viewModel;
                            if (!subjectResultViewModel.hasError()) {
                                handleNextPage(subjectResultViewModel);
                            } else {
                                showErrorIfAttached();
                            }
                        }

                        @Override
                        public void onNoNetwork() {
                            showNoNetworkPage();
                        }

                        @Override
                        public void onError() {
                            showErrorIfAttached();
                        }
                    });
                }

                @Override
                public void onServiceLocatorNotFound() {
                    showErrorIfAttached();
                }
            });

        } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException e) {
            MafLog.log(logTag, "Could not find service locator");
            showErrorIfAttached();
        }
    }

    private void handleNextPage(SubjectResultViewModel subjectResultViewModel) {
        cacheSubjects(subjectResultViewModel);
        // getSubjects must return a non-null list here. A non-empty list posts a dashboard request
        // that carries a nested menu request, finishes l() and tells the application content is
        // loaded; an empty list goes to onboarding.
        if (userDataStore.getSubjects().size() > 0) {
            PageRequest menuRequest = new PageRequest("menu_pageid", MenuServiceLocator.KEY, "menu_pagetype");
            PageRequest dashboardRequest = new PageRequest(DashboardPageFragment.PAGE_ID, DashboardServiceLocator.KEY, "DashboardPage", menuRequest);
            handleRetry(PageEvents.createPageRequestEvent(dashboardRequest));
            l().finish();
            SolmevanApplication.getInstance().onContentLoaded();
        } else {
            showOnboarding();
        }
    }

    private void cacheSubjects(SubjectResultViewModel subjectResultViewModel) {
        List<Subject> subjects = userDataStore.getSubjects();
        // Stored subjects are refreshed when none are stored or the first one's version is lower
        // than the view model's. First stored version 2 and model version 5 means clear and
        // replace; 5 and 5 keeps them. Only the first stored element's version is compared.
        if (subjects.isEmpty() || subjects.get(0).getVersion() < subjectResultViewModel.getVersion()) {
            userDataStore.clearSubjects();
            List<Subject> apiSubjects = subjectResultViewModel.getSubjects();
            // New subjects are stored on a copy of the login event, which handleLoadingResult has
            // already checked is non-null; a null or empty list from the API leaves the store
            // cleared.
            if (apiSubjects != null && apiSubjects.size() > 0) {
                LoginEvent loginEvent = LoginEvent.copyOf(userDataStore.getLoginEvent());
                // The array is sized to the list, so toArray fills it and the RealmList receives
                // every subject in order.
                loginEvent.setSubjects(new RealmList<>(apiSubjects.toArray(new Subject[apiSubjects.size()])));
                userDataStore.setLoginEvent(loginEvent);
            }
        }
    }

    private void setUserProfile() {
        try {
            Authenticator authenticator = SolmevanApplication.getServices().getAuthenticator();
            userDataStore.setUserId(authenticator.getProfile().getUserId());
        } catch (SolmevanNotAuthorizedException e) {
            MafLog.log(logTag, e.getMessage(), e);
        }
    }

    private void handleRetry(MafEventBus.Event retryEvent) {
        // When r() is false the event is dropped, though callers such as showOnboarding still go
        // on to finish l().
        if (r()) {
            MafEventBus.getInstance().post(retryEvent);
        }
    }
}
