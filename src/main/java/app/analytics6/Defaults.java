/*
 * Holds one shared SessionInfo default, built from false and four nulls.
 */
package app.analytics6;

import app.ripple.SessionInfo;

@SuppressWarnings("WeakerAccess")
public abstract class Defaults {

    public static final SessionInfo defaults = new SessionInfo(false, null, null, null, null);
}
