package app.functions;

import android.content.Context;

import app.notification.ContextProvider;

/** Holds the context the playback notification is built in. */
public final class ContextWrapper implements ContextProvider {
    public Context context;
}
