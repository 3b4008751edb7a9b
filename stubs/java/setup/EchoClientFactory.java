// Stand-in for the Echo stats SDK (the in-house stats client; no public registry serves it): only
// the members this app calls. Creates the stats client.
package setup;

import app.playback5.AnalyticsReporter;
import echo.EchoStatsHandle;
import initializers.EchoClientInitializer;

public final class EchoClientFactory {

    private EchoClientFactory() {
    }

    public static EchoStatsHandle create(EchoClientInitializer initializer) {
        return new AnalyticsReporter(initializer);
    }
}
