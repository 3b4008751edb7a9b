/*
 * Shows the onboarding hello screen. It inflates the layout, binds views with ButterKnife, sets
 * the toolbar title, plays a staggered fade-and-grow on six circle icons, and swaps in a page
 * title once the onboarding service locator loads. If that locator is not registered, it starts
 * BootstrapActivity and finishes. Tapping continue makes sure a stored user exists, registers an
 * OnboardingFlowRequest under its locator key and dispatches navigation to the country page. The
 * Handler is created in a(Bundle), which must run before the view-creating a(...) overload because
 * setupViews posts to it.
 */
package uk.co.quarator.solmevan.onboarding.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.quarator.solmevan.SolmevanApplication;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.data.LoginEvent;
import uk.co.quarator.solmevan.fragment.BaseFragment;
import uk.co.quarator.solmevan.helpers.analytics.AnalyticsTracker;
import uk.co.quarator.solmevan.helpers.settings.EnvironmentSettings;
import uk.co.quarator.solmevan.helpers.settings.SettingsProvider;
import uk.co.quarator.solmevan.network.authenticator.Authenticator;
import uk.co.quarator.solmevan.network.authenticator.SolmevanNotAuthorizedException;
import uk.co.quarator.solmevan.onboarding.config.OnboardingConfig;
import uk.co.quarator.solmevan.onboarding.services.OnboardingFlowRequest;
import uk.co.quarator.solmevan.onboarding.services.OnboardingServiceKeys;
import uk.co.quarator.maf.ActionDispatcher;
import uk.co.quarator.maf.BootstrapActivity;
import uk.co.quarator.maf.ServiceLocators;
import uk.co.quarator.maf.actions.PageNavigationActions;
import uk.co.quarator.maf.pages.model.PageRequest;
import uk.co.quarator.maf.services.ServiceLocator;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.view.Platform;

public class HelloPageFragment extends BaseFragment {

    public static final String TAG = HelloPageFragment.class.getSimpleName();
    /**
     * Built from the canonical class name plus ".PAGE_ID"; getPageId returns this same string.
     */
    public final static String PAGE_ID_EXTRA = HelloPageFragment.class.getCanonicalName() + ".PAGE_ID";

    @Bind(R.id.hello_page_title)
    TextView helloPageTitle;

    @Bind({R.id.hello_circle_icon_1, R.id.hello_circle_icon_2, R.id.hello_circle_icon_3, R.id.hello_circle_icon_4, R.id.hello_circle_icon_5, R.id.hello_circle_icon_6})
    ImageView[] helloImages;

    @Bind(R.id.hello_page_toolbar)
    Toolbar toolbar;
    @Bind(R.id.title_toolbar)
    TextView title;

    /**
     * Posts the delayed circle animation; it is created in a(Bundle), so it is null before that
     * call.
     */
    private Handler handler;

    @Override
    public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.page_fragment_hello, container, false);
        // Binding must come before setupViews, which reads toolbar, title, helloPageTitle and
        // helloImages.
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void a(final View view, final Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        AnalyticsTracker.track(SolmevanApplication.getInstance().getTrackingContext());
    }

    @Override
    public void a(final Bundle savedInstanceState) {
        super.a(savedInstanceState);
        handler = new Handler();
    }

    /**
     * Setup the views
     */
    private void setupViews() {
        // The cast requires l() to return an android.support.v7.app.c. Any other type throws
        // ClassCastException here, before the rest of setup runs.
        final android.support.v7.app.c activity = (android.support.v7.app.c) l();
        activity.a(toolbar);
        activity.g().b(false);
        configureToolbar();
        title.setText(R.string.onboarding_hello_titlebar);

        // The animation starts after 300 ms. With six icons staggered by 200 ms and lasting 300 ms
        // each, the last one finishes 300 + 5 × 200 + 300 = 1600 ms after setupViews.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateHelloCircles();
            }
        }, 300);
        try {
            // If the lookup throws ServiceLocatorNotFoundException, the catch below restarts the
            // bootstrap flow. Failures reported through the callbacks leave the title as the
            // layout set it.
            ServiceLocators.getInstance().find(OnboardingServiceKeys.SERVICE_LOCATOR_KEY, new ServiceLocatorRegistry.LookupCallback() {
                @Override
                public void onServiceLocatorFound(final ServiceLocator locator) {
                    locator.load(new ServiceLocator.Callback() {
                        @Override
                        public void onSuccess(final Platform platform) {
                            // The page title is replaced only after the locator loads
                            // successfully, and only while the view and activity still exist.
                            if (helloPageTitle == null || l() == null) {
                                return;
                            }
                            helloPageTitle.setText(l().getString(R.string.hello_page_title_android));
                        }

                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onNetworkFailure() {
                        }
                    });
                }

                @Override
                public void onServiceLocatorError() {
                }
            });
        } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException e) {
            Log.d(TAG, "Could not find service locator");
            restoreMafFramework();
        }

    }

    /**
     * Restores the bootstrap activity when the service locator is missing.
     */
    protected void restoreMafFramework() {
        Log.d(TAG, "Restoring MAF framework on " + getClass().getSimpleName());
        //Start the Bootstrap Activity, then finish the current Activity
        final Intent intent = new Intent(l(), BootstrapActivity.class);
        a(intent);
        l().finish();
    }

    /**
     * Animate Hello circles
     */
    private void animateHelloCircles() {
        // This is null once the fragment is unbound, so a delayed run arriving after g() does
        // nothing.
        if (helloImages != null) {
            for (int i = 0; i < helloImages.length; i++) {
                final ImageView image = helloImages[i];
                // Each icon is reset to transparent and 30% size first, so the animation always
                // grows from that state even if it ran before.
                image.setAlpha(0f);
                image.setScaleX(0.3f);
                image.setScaleY(0.3f);
                image.animate()
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(300)
                        .scaleY(1)
                        .scaleX(1)
                        .alpha(1f)
                        .setStartDelay(i * 200)
                        .start();
            }
        }
    }

    @Override
    public void g() {
        super.g();
        // Unbinding after super.g() nulls the bound fields through the ViewBinder. A later locator
        // success then sees helloPageTitle null and returns early.
        ButterKnife.unbind(this);
    }

    /**
     * Triggered when continue button in Hello page is clicked
     */
    @OnClick(R.id.hello_page_continue_button)
    public void onContinueClick() {
        // Any exception in this block, including a failed user creation, is logged and the
        // navigation dispatch is skipped, so the user stays on this page.
        try {
            //Get the EnvironmentSettings for the current context
            final EnvironmentSettings settings = SettingsProvider.getSettings(k().getApplicationContext());
            LoginEvent userId = settings.getUser();
            if (userId == null) {
                //If the user doesn't already exist
                userId = loadOrCreateUser();
            }

            //Register the onboarding flow request
            ServiceLocators.getInstance().register(OnboardingFlowRequest.SERVICE_LOCATOR_KEY,
                    new OnboardingFlowRequest(userId,
                            LoginEvent.toUserId(settings.getUser()),
                            new OnboardingConfig(SolmevanApplication.getInstance().getEnvironment().getBaseUrl(), SolmevanApplication.getInstance().getHttpClient()),
                            SettingsProvider.getSettings(k()), false)
            );

            // The PageRequest names the same key the flow request was just registered under, with
            // "Country" as its third argument.
            ActionDispatcher.getInstance().dispatch(PageNavigationActions.create(new PageRequest(OnboardingPages.COUNTRY_PAGE_ID, OnboardingFlowRequest.SERVICE_LOCATOR_KEY, "Country")));

        } catch (Exception error) {
            Log.e(TAG, error.getMessage(), error);
        }
    }

    /**
     * Builds a user from the authenticator's account id, stores it, then reads it back. Throws
     * SolmevanNotAuthorizedException as declared, or IllegalStateException if the read returns
     * null.
     */
    private LoginEvent loadOrCreateUser() throws SolmevanNotAuthorizedException {
        final Authenticator authService = SolmevanApplication.getComponent().getAuthenticator();
        final LoginEvent createdUser = new LoginEvent(authService.getAccountId());
        final EnvironmentSettings environmentSettings = SettingsProvider.getSettings(SolmevanApplication.getInstance().getApplicationContext());
        environmentSettings.setUser(createdUser);
        // Reading the user back checks the write. A null here means the store did not keep the
        // user, and the IllegalStateException then ends onContinueClick through its catch-all.
        LoginEvent userAccountID = environmentSettings.getUser();
        if (userAccountID == null)
            throw new IllegalStateException("User can not be persisted on DB!!");
        return userAccountID;
    }

    @Override
    public String getPageId() {
        return PAGE_ID_EXTRA;
    }
}
