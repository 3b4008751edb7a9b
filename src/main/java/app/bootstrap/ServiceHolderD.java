/*
 * Abstract holder whose only member is a ProviderSetD built at class load.
 */
package app.bootstrap;

import provider.ProviderSetD;

public abstract class ServiceHolderD {

    public static final ProviderSetD instance = new ProviderSetD();
}
