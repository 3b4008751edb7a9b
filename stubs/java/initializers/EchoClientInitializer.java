// Stand-in for the Echo stats SDK (the in-house stats client; no public registry serves it): only
// the members this app calls. The settings a client is created with.
package initializers;

import android.app.Application;
import android.content.Context;

public class EchoClientInitializer {

    public final Application application;
    public final Context context;
    public final String languageTag;
    public final boolean useTestEnvironment;
    public final int maxQueuedEvents;

    public EchoClientInitializer(Application application, Context context, String languageTag,
                                 boolean useTestEnvironment, int maxQueuedEvents) {
        this.application = application;
        this.context = context;
        this.languageTag = languageTag;
        this.useTestEnvironment = useTestEnvironment;
        this.maxQueuedEvents = maxQueuedEvents;
    }
}
