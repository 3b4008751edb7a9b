/*
 * Opens a link outside the app when an event arrives. The payload gives a URL and an optional
 * analytics action name. The click is recorded only when the name is present, and then a system
 * activity that can view the URL is started.
 */
package uk.co.quarator.solmevan.eventconsumers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.LinkTracker;

import java.net.URL;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class OpenUrlEventConsumer implements MAFEventBus.Consumer {

    private MAFEventBus mafEventBus;
    private Context context;

    public OpenUrlEventConsumer(MAFEventBus mafEventBus, Context context) {
        this.mafEventBus = mafEventBus;
        this.context = context;
    }

    @Override
    public void eventReceived(MAFEventBus.Event event) {
        // The payload must hold a java.net.URL under "url"; a missing entry throws here, before
        // anything is tracked.
        String url = ((URL)event.payload.get("url")).toString();
        String statsActionName = (String)event.payload.get("statsActionName");

        if (statsActionName != null) {
            LinkTracker.trackExternalLinkClick(statsActionName, url, mafEventBus);
        }

        // NEW_TASK lets startActivity work from a Context that is not an Activity. When
        // resolveActivity returns null, no app can view the URL and the event is dropped without
        // notice.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (i.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(i);
        }
    }

}
