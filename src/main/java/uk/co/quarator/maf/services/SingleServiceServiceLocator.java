/*
 * Locator that ignores the requested id and reports the service given to its constructor, never
 * calling serviceLocationFailed.
 */
package uk.co.quarator.maf.services;

public class SingleServiceServiceLocator implements ServiceLocatorRegistry.ServiceLocator {

    private Service service;

    public SingleServiceServiceLocator(Service service) {
        this.service = service;
    }

    @Override
    public void locateService(String serviceId, Callback callback) {
        callback.serviceLocated(service);
    }

}
