/*
 * Holds the state for an account-linking screen: injected auth, session, events and config
 * collaborators, two LiveData streams for sign-in and sign-out events, and strings for cached user
 * details and the client id, redirect URI and state values. The two lazy values are built from
 * helpers that receive this view model, and their initializers run on first getValue. The user
 * getters ask the AuthManager for the current user on every call, casting it to
 * AuthSessionManager. They return null when either the manager or its current user is null.
 */
package accountlinking;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.auth.AuthManager;
import app.auth.AuthSessionManager;
import app.auth.UserSession;

import events.EventConsumerProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

import session2.SessionBinding;

import auth.toolkit.RemoteConfigSource;

import uk.co.quarator.authtoolkit.federatedFlow.TokenProvider;

public final class AccountViewModel extends ViewModel {
    public final Lazy<BrandConfig> featureFlagsLazy;
    public final Lazy<AccountLinkingPages> pageViewModelLazy;
    public final AuthManager sessionRepository;
    public final EventConsumerProvider analytics;
    public String cachedUserId;
    public String cachedUserName;
    public final RemoteConfigSource navigator;
    public final MutableLiveData<AccountLinkingEvent> signInState;
    public final MutableLiveData<viewmodel.ViewModelEvent> signOutState;
    public final SessionBinding settingsStore;
    public final TokenProvider tokenProvider;
    public String cachedEmail;
    public String clientId = "";
    public String redirectUri = "";
    public String state = "";

    public AccountViewModel(TokenProvider tokenProvider, AuthManager sessionRepository, SessionBinding settingsStore, EventConsumerProvider analytics, RemoteConfigSource navigator) {
        this.tokenProvider = tokenProvider;
        this.sessionRepository = sessionRepository;
        this.settingsStore = settingsStore;
        this.analytics = analytics;
        this.navigator = navigator;
        this.signInState = new MutableLiveData<>();
        this.signOutState = new MutableLiveData<>();
        // LazyKt.lazy holds back the initializer returned here until the first getValue call, by
        // which time the constructor has set every field.
        this.featureFlagsLazy = LazyKt.lazy(AccountLinkingActionKt.getBrandConfigAction(this));
        this.pageViewModelLazy = LazyKt.lazy(AccountLinkingActionKt.AccountLinkingAction(this));
    }

    /**
     * The first call runs the lazy initializer. Kotlin's lazy then keeps that result, so later
     * calls return the same instance.
     */
    public final AccountLinkingPages getPageViewModel() {
        return this.pageViewModelLazy.getValue();
    }

    /**
     * Returns the current user's pseudonym, or null when there is no repository or no signed-in
     * user.
     */
    public final String getUserId() {
        UserSession currentUser = sessionRepository == null ? null : ((AuthSessionManager)this.sessionRepository).getCurrentUser();
        return currentUser == null ? null : currentUser.user.pseudonym;
    }

    /**
     * Returns the current user's credential field, with the same null rules as getUserId.
     */
    public final String getUserName() {
        UserSession currentUser = sessionRepository == null ? null : ((AuthSessionManager)this.sessionRepository).getCurrentUser();
        return currentUser == null ? null : currentUser.user.credential;
    }

    /**
     * The signed-in user's display name; same null rules and cast as getUserId.
     */
    public final String getDisplayName() {
        UserSession currentUser = sessionRepository == null ? null : ((AuthSessionManager)this.sessionRepository).getCurrentUser();
        return currentUser == null ? null : currentUser.user.displayName;
    }
}
