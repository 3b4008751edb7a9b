/*
 * Abstract holder whose only member is a ProviderSetA created when the class loads.
 */
package app.bootstrap;

import provider.ProviderSetA;

public abstract class ServiceHolderA {

    public static final ProviderSetA instance = new ProviderSetA();
}
