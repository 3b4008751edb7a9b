/*
 * Hands out AuthFlow services, creating each on first request through a RequestFactory and caching
 * it by id. getEinsteinService and getNewtonService choose between two maps: cachedServices with
 * einsteinFactory or newtonFactory when secureMode is on and the settings check for that
 * environment returns true, otherwise defaultServices with the matching default factory. The two
 * getters are synchronized on the registry, but getDefaultService and getCachedService are not, so
 * calling those directly from several threads can create duplicates.
 */
package servicecache;

import java.util.HashMap;

import api.AuthFlow;
import app.config.DispatchingHandler;
import app.config3.SolmevanPreference;
import app.config3.LegacyHelper;
import obtadex.ServiceClient;
import factories.RequestFactory;

public final class ServiceRegistry implements ServiceProvider {
    // The Application's copies for the code that runs after start-up.
    public static ServiceClient accountProvider;
    public static ServiceProvider servicesProvider;
    public static int[] backoffRetryMillis;

    public RequestFactory einsteinDefaultFactory;
    public RequestFactory newtonDefaultFactory;

    public final SolmevanPreference settings;
    public final boolean secureMode;
    public final HashMap defaultServices = new HashMap();
    public final HashMap cachedServices = new HashMap();
    public RequestFactory standardFactory;
    public RequestFactory premiumFactory;
    public RequestFactory einsteinFactory;
    public RequestFactory newtonFactory;
    public DispatchingHandler dispatcher;
    public ServiceClient config;

    public ServiceRegistry(SolmevanPreference SolmevanPreference, boolean secureMode) {
        this.settings = SolmevanPreference;
        this.secureMode = secureMode;
    }

    public synchronized AuthFlow getEinsteinService() {
        // With secureMode false the && short-circuits and settings is never cast; with it true,
        // settings must be a LegacyHelper or a ClassCastException is thrown.
        boolean serverSide = secureMode && ((LegacyHelper) settings).isEinsteinEnv();
        return serverSide
                ? getCachedService("EINSTEIN_SERVICE_ID", einsteinFactory)
                : getDefaultService("EINSTEIN_SERVICE_ID", einsteinDefaultFactory);
    }

    public synchronized AuthFlow getNewtonService() {
        boolean serverSide = secureMode && ((LegacyHelper) settings).isNewtonEnv();
        return serverSide
                ? getCachedService("NEWTON_SERVICE_ID", newtonFactory)
                : getDefaultService("NEWTON_SERVICE_ID", newtonDefaultFactory);
    }

    public AuthFlow getDefaultService(String serviceId, RequestFactory factory) {
        AuthFlow service = (AuthFlow) defaultServices.get(serviceId);
        if (service == null) {
            // The factory for the chosen branch must be set before the first lookup, or this
            // throws NullPointerException; a null result is stored yet recreated on the next call,
            // since get returns null.
            service = factory.createRequest();
            defaultServices.put(serviceId, service);
        }
        return service;
    }

    public AuthFlow getCachedService(String serviceId, RequestFactory factory) {
        AuthFlow service = (AuthFlow) cachedServices.get(serviceId);
        if (service == null) {
            // Keeps its own entry apart from defaultServices, so one id can map to two different
            // services, one per branch.
            service = factory.createRequest();
            cachedServices.put(serviceId, service);
        }
        return service;
    }
}
