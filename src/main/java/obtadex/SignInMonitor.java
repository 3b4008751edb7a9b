/*
 * Tracks sign-in state by registering a signed-in and a signed-out consumer on the event bus
 * singleton; both hold this monitor, and the signed-out one sets signedOutForced for reason 3.
 */
package obtadex;

import app.auth.AuthManager;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public final class SignInMonitor implements ServiceClient {
    public boolean signedOutForced;
    public final AuthManager session;

    public SignInMonitor(AuthManager session) {
        SignedInConsumer signedInCallback = new SignedInConsumer(this);
        SignedOutConsumer signedOutCallback = new SignedOutConsumer(this);
        this.signedOutForced = false;
        this.session = session;
        
        MAFEventBus.getInstance().register("obtadex-signed-in-event", signedInCallback);
        MAFEventBus.getInstance().register("obtadex-signed-out-event", signedOutCallback);
    }
    
}
