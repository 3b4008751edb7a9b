/*
 * Abstract holder whose only member is a ProviderSetC built at class load.
 */
package app.bootstrap;

import provider.ProviderSetC;

public abstract class ServiceHolderC {

    public static final ProviderSetC instance = new ProviderSetC();
}
