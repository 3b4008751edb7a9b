/*
 * Signed-out event consumer that flags its SignInMonitor as force-signed-out when the event's
 * reason is 3.
 */
package obtadex;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public final class SignedOutConsumer implements MAFEventBus.Consumer {
    public final SignInMonitor monitor;
    
    public SignedOutConsumer(SignInMonitor monitor) {
        this.monitor = monitor;
    }
    
    
    public final void eventReceived(MAFEventBus.Event event) {
        // Unboxing throws NullPointerException if the reason key is absent or null.
        int reason = (Integer) event.payload.get("obtadex-signed-out-reason-key");

        if (reason == 3) {
            this.monitor.signedOutForced = true;
        } 
        
        else {
            this.monitor.getClass();
        }
    }
}
