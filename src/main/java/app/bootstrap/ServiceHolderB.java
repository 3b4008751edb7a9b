/*
 * Abstract holder whose only member is a ProviderSetB built at class load.
 */
package app.bootstrap;

import provider.ProviderSetB;

public abstract class ServiceHolderB {

    public static final ProviderSetB instance = new ProviderSetB();
}
