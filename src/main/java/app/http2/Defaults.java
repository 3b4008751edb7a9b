/*
 * Holds one shared UriHelper, created when the interface is first initialized and reachable as
 * Defaults.DEFAULT.
 */
package app.http2;

import app.web.UriHelper;

public interface Defaults {
    UriHelper DEFAULT = new UriHelper();
}
