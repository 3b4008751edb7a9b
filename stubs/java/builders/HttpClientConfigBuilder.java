// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The builder of the player's media selector client: it holds the kind it
// was made with and the transport configuration set on it (the user agent and the media selector
// settings). build() gives the client as the app's code types it, app.core3.ServiceFactory, with
// the configuration in its primary slot; that class's media selector role is set aside
// (ServiceFactoryRoles.kt), so the client holds the configuration and sends nothing.
package builders;

import app.core3.ServiceFactory;
import uk.co.quarator.smpan.BaseConfiguration;

public final class HttpClientConfigBuilder {

    public final int kind;
    public BaseConfiguration transport;

    public HttpClientConfigBuilder(int kind) {
        this.kind = kind;
    }

    public ServiceFactory build() {
        return new ServiceFactory(transport, null);
    }
}
