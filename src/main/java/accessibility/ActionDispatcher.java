/*
 * Declares one operation that sends an event to a handler.
 */
package accessibility;

import events.Event;

import handlers.EventHandler;

public interface ActionDispatcher {

    void dispatch(Event event, EventHandler listener);

}
