/*
 * Signed-in event consumer bound to a SignInMonitor; on delivery it only dereferences the monitor
 * and changes no state.
 */
package obtadex;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public final class SignedInConsumer implements MAFEventBus.Consumer {
    public final SignInMonitor monitor;
    
    public SignedInConsumer(SignInMonitor monitor) {
        this.monitor = monitor;
    }
    
    
    public final void eventReceived(MAFEventBus.Event event) {
        this.monitor.getClass();
    }
}
