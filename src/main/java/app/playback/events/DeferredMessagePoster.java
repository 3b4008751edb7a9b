/*
 * Implements the m2_2 callback so that posting happens on the o() call, not at construction. o()
 * wraps the message listener in a DispatchingHandler tagged with 20 and hands it to the source's
 * announceToAccessibility, while k() does nothing.
 */
package app.playback.events;

import app.core3.ServiceFactory;

import app.config.DispatchingHandler;

import uk.co.quarator.smpan.m2_2;

public final class DeferredMessagePoster implements m2_2 {

    public final MessageListener messageListener;
    public final AccessibilityOptions source;

    public DeferredMessagePoster(AccessibilityOptions source, MessageListener listener) {
        this.source = source;
        messageListener = listener;
    }

    @Override
    public void k() {
        //do nothing
    }

    @Override
    public void o() {
        // A fresh handler is built on every o() call. The source must also be a ServiceFactory, or
        // the cast on the next line throws ClassCastException.
        DispatchingHandler handler = new DispatchingHandler(messageListener, 20);
        ((ServiceFactory) source).announceToAccessibility(handler);
    }
}
