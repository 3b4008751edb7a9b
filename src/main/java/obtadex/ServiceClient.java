package obtadex;

/**
 * What the app keeps as its account provider (SignInMonitor); the screens cast it to the monitor
 * they need.
 */
public interface ServiceClient {
}
