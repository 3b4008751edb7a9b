// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The builder of the player's media selector client: it holds the kind it
// was made with and the configuration set on it (the selector's address, the user agent and the
// media set: service.ContentInfo2). build() gives the client as the app's code types it,
// app.core3.ServiceFactory, with the configuration in its primary slot and an HTTP client in its
// secondary: its selectMedia asks the media selector.
package builders;

import app.core3.ServiceFactory;
import okhttp3.OkHttpClient;
import service.ContentInfo2;

public final class HttpClientConfigBuilder {

    public final int kind;
    public ContentInfo2 transport;

    public HttpClientConfigBuilder(int kind) {
        this.kind = kind;
    }

    public ServiceFactory build() {
        return new ServiceFactory(transport, new OkHttpClient());
    }
}
