/*
 * Two shared selectors: primary feeds PageInjector's injectorBuilder, secondary AppComponent's
 * bindingProvider.
 */
package app.di;

public abstract class Providers {

    public static final MediaSelectorProvider primary = new MediaSelectorProvider(0);
    public static final MediaSelectorProvider secondary = new MediaSelectorProvider(1);
}
