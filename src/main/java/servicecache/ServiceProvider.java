package servicecache;

/**
 * What the Application keeps as its services provider (ServiceRegistry); callers cast it to
 * ServiceRegistry for the services themselves.
 */
public interface ServiceProvider {
}
