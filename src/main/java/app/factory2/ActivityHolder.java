/*
 * Holds a context and a preference object as public mutable fields.
 */
package app.factory2;

import android.content.Context;

import app.config3.SolmevanPreference;

public final class ActivityHolder {
    public Context context;
    public SolmevanPreference navigator;
}
