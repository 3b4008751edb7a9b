/*
 * When the class loads, passes ServiceRegistration objects numbered 5, 2, 3 and 4 to e_2.c in that
 * order. Only the result for 3 is kept, as serviceHandle.
 */
package app.bootstrap;

import app.support.e_2;

import provider.ProviderConstants;

import registration.ServiceRegistration;

import app.reactive.f_2;

public abstract class ServiceRegistry {

    public static final f_2 serviceHandle;

    static {
        e_2.c(new ServiceRegistration(5));
        e_2.c(new ServiceRegistration(2));
        serviceHandle = e_2.c(new ServiceRegistration(3));
        int providerConstant = ProviderConstants.value;
        e_2.c(new ServiceRegistration(4));
    }
}
