package accountlinking;

import androidx.lifecycle.c2_2;
import androidx.lifecycle.d1_2;

import app.auth.AuthManager;
import app.auth.AuthSessionManager;
import app.auth.UserSession;

import app.player.Dispatcher;

import kotlin.Lazy;
import kotlin.LazyKt;

import session2.SessionBinding;

import auth.toolkit.AuthDelayExecutorHolder;

import uk.co.quarator.authtoolkit.federatedFlow.TokenProvider;

public final class AccountViewModel extends c2_2 {
    public final Lazy featureFlagsLazy;
    public final Lazy pageViewModelLazy;
    public final AuthManager sessionRepository;
    public final Dispatcher analytics;
    public String cachedUserId;
    public String cachedUserName;
    public final AuthDelayExecutorHolder navigator;
    public final d1_2 signInState;
    public final d1_2 signOutState;
    public final SessionBinding settingsStore;
    public final TokenProvider tokenProvider;
    public String cachedEmail;

    public AccountViewModel(TokenProvider tokenProvider, AuthManager sessionRepository, SessionBinding settingsStore, Dispatcher analytics, AuthDelayExecutorHolder navigator) {
        this.tokenProvider = tokenProvider;
        this.sessionRepository = sessionRepository;
        this.settingsStore = settingsStore;
        this.analytics = analytics;
        this.navigator = navigator;
        this.signInState = new d1_2();
        this.signOutState = new d1_2();
        // Neither lazy value is built here; each is created on its first getValue() call and then
        // reused.
        this.featureFlagsLazy = LazyKt.lazy(new AccountLinkingAction(this, 3));
        this.pageViewModelLazy = LazyKt.lazy(new AccountLinkingAction(this, 2));
    }

    /**
     * The first call builds the page model through the lazy above, so the cast must match what
     * that action returns.
     */
    public final AccountLinkingPage getPageViewModel() {
        return (AccountLinkingPage)this.pageViewModelLazy.getValue();
    }

    /**
     * Returns null when there is no repository or no current session. The repository is cast to
     * AuthSessionManager, so any other AuthManager implementation throws ClassCastException.
     */
    public final String getUserId() {
        UserSession currentUser = sessionRepository == null ? null : ((AuthSessionManager)this.sessionRepository).getCurrentUser();
        return currentUser == null ? null : currentUser.user.id;
    }

    /**
     * Follows the same null rules and the same AuthSessionManager cast as getUserId.
     */
    public final String getUserName() {
        UserSession currentUser = sessionRepository == null ? null : ((AuthSessionManager)this.sessionRepository).getCurrentUser();
        return currentUser == null ? null : currentUser.user.userName;
    }
}
