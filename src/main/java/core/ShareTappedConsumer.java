/*
 * Turns a share-button event from the framework's event bus into a share. eventReceived reads the
 * context and the share text from the event's payload and passes both to the sharer that the
 * application provides.
 */
package core;

import android.content.Context;

import uk.co.quarator.maf.AndroidSharer;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.ShareButtonTappedEvent;
import uk.co.quarator.solmevan.SolmevanApplication;

/**
 * Opens the share sheet for a "shareButtonTapped" event, with the event's text, through the
 * application's sharer.
 */
public class ShareTappedConsumer implements MAFEventBus.Consumer {

    private final SolmevanApplication application;

    public ShareTappedConsumer(SolmevanApplication application) {
        this.application = application;
    }

    @Override
    public void eventReceived(MAFEventBus.Event event) {
        // The sharer is looked up again on each event rather than kept in a field.
        AndroidSharer sharer = SolmevanApplication.getAndroidSharer(application);
        // Both payload values are cast without a check, so a value of another type throws
        // ClassCastException here.
        Context context = (Context) event.payload.get(ShareButtonTappedEvent.KEY_CONTEXT);
        String text = (String) event.payload.get(ShareButtonTappedEvent.KEY_SHARE_TEXT);
        sharer.share(context, text);
    }
}
