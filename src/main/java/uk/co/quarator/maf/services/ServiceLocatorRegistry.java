/*
 * Resolves service ids to services by asking registered locators in turn. Every locator sits in
 * one ordered list, including those registered for a single id. Single-id locators are wrapped so
 * that they claim an id only on an exact match. A map from id to wrapper lets a later registration
 * for the same id replace the earlier one. locateService adapts the chosen locator's callback to
 * the registry's own Callback.
 */
package uk.co.quarator.maf.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class ServiceLocatorRegistry {

    /**
     * Holds the wrapper currently registered for each id, so that re-registration can find it and
     * remove it from the list.
     */
    private Map<String, WrappingDynamicServiceLocator> staticWrappingServiceLocators = new HashMap<String, WrappingDynamicServiceLocator>();
    private List<DynamicServiceLocator> dynamicServiceLocators = new ArrayList<DynamicServiceLocator>();

    @SneakyThrows
    public void locateService(String serviceId, final Callback callback) {
        for (DynamicServiceLocator serviceLocator : dynamicServiceLocators) {
            if (serviceLocator.canLocateServiceForId(serviceId)) {
                serviceLocator.locateService(serviceId, new ServiceLocator.Callback() {
                    @Override
                    public void serviceLocated(Service service) {
                        callback.serviceAvailable(service);
                    }
                    @Override
                    public void serviceLocationFailed() {
                        callback.serviceFailure();
                    }
                });
                return;
            }
        }

        throw new ServiceLocatorNotFoundException();
    }

    public void registerDynamicServiceLocator(DynamicServiceLocator serviceLocator) {
            dynamicServiceLocators.add(serviceLocator);
    }

    public void registerServiceLocator(String serviceId, ServiceLocator serviceLocator) {
        // Re-registering an id removes the old wrapper and appends the new one at the end, so it
        // loses its place: if a dynamic locator that also matches "news" was registered earlier,
        // that locator now wins lookups for "news".
        WrappingDynamicServiceLocator existingLocator = staticWrappingServiceLocators.get(serviceId);
        if (existingLocator != null) {
            dynamicServiceLocators.remove(existingLocator);
        }

        WrappingDynamicServiceLocator replacingLocator = new WrappingDynamicServiceLocator(serviceId, serviceLocator);
        dynamicServiceLocators.add(replacingLocator);
        staticWrappingServiceLocators.put(serviceId, replacingLocator);
    }

    public interface Callback {
        void serviceAvailable(Service service);
        void serviceFailure();
    }

    public interface ServiceLocator {
        void locateService(String serviceId, Callback callback);

        interface Callback {
            void serviceLocated(Service service);
            void serviceLocationFailed();
        }
    }

    public interface DynamicServiceLocator extends ServiceLocator {
        boolean canLocateServiceForId(String serviceId);
    }

    public class WrappingDynamicServiceLocator implements DynamicServiceLocator, ServiceLocator {

        private final String staticServiceId;
        private final ServiceLocator serviceLocator;

        public WrappingDynamicServiceLocator(String staticServiceId, ServiceLocator serviceLocator) {
            this.staticServiceId = staticServiceId;
            this.serviceLocator = serviceLocator;
        }

        @Override
        public boolean canLocateServiceForId(String serviceId) {
            return staticServiceId.equals(serviceId);
        }

        @Override
        public void locateService(String serviceId, Callback callback) {
            serviceLocator.locateService(serviceId, callback);
        }
    }

    public class ServiceLocatorNotFoundException extends Exception {
    }
}
