/*
 * Routes events to listeners kept per event class. post wraps each non-null event in a
 * DispatchRunnable, queues it under dispatchLock and, if no drain is running, runs queued tasks in
 * order. Because the lock is reentrant, only the drain thread can post during a drain, and its
 * posts just enqueue for the outer loop to run. Listeners are held through weak references, so
 * registering one does not keep it alive. A handler stored for a type is invoked with each
 * listener registered for that type afterwards.
 */
package eventbus;

import app.dispatch2.DispatchRunnable;
import app.sync.AuthPageSpec;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class EventBus {
    public final ReentrantLock dispatchLock;
    public final HashMap listenersByType;
    public final HashMap handlersByType;
    public final AuthPageSpec eventCache;
    public final ArrayDeque pendingEvents;
    public boolean dispatching;

    public EventBus() {
        listenersByType = new HashMap();
        handlersByType = new HashMap();
        eventCache = new AuthPageSpec(26);
        pendingEvents = new ArrayDeque();
        dispatchLock = new ReentrantLock();
        dispatching = false;
    }

    public final void post(Object pEvent) {
        // The player posts a decoder's pending event and playback state, which may be null: nothing.
        if (pEvent == null) {
            return;
        }
        ReentrantLock lock = dispatchLock;
        lock.lock();
        try {
        pendingEvents.add(new DispatchRunnable(4, this, pEvent));
        ArrayDeque queue = pendingEvents;

        if (!dispatching) {
            try {
                dispatching = true;
                Runnable next;
                while ((next = (Runnable) queue.poll()) != null) {
                    next.run();
                }
            } finally {
                // Reset in finally so a task that throws does not block later drains; tasks still
                // queued wait for the next post.
                dispatching = false;
            }
        }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the stored list or a fresh, unstored CopyOnWriteArrayList, so callers must put the
     * list back into listenersByType to keep it.
     */
    public final List listenersFor(Class pType) {
        List list = (List) listenersByType.get(pType);
        List result;
        if (list != null) {
            result = list;
        } else {
            result = new CopyOnWriteArrayList();
        }
        return result;
    }

    public final void register(Class pType, EventListener pEventListener) {
        List list = listenersFor(pType);
        Reference listenerRef = new WeakReference(pEventListener);
        list.add(listenerRef);
        listenersByType.put(pType, list);
        // Only a handler already stored sees this listener; storing a handler later does not
        // replay earlier listeners.
        ListenerHandler handler = (ListenerHandler) handlersByType.get(pType);
        if (handler != null) {
            handler.invoke(pEventListener);
        }
    }

    public final void registerHandler(Class pType, ListenerHandler pHandler) {
        // put replaces any earlier handler, so each type has at most one.
        handlersByType.put(pType, pHandler);
    }

    public final void unregister(Class pType, EventListener pEventListener) {
        List list = listenersFor(pType);

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Lists made by listenersFor are CopyOnWriteArrayList, whose iterator reads a
            // snapshot, so removing inside the loop is allowed; cleared references yield null and
            // match only a null listener.
            Reference ref = (WeakReference) iterator.next();
            if (pEventListener == ref.get()) {
                list.remove(ref);
            }
        }

        // Stores the list even when the type had no entry, leaving an empty list behind.
        listenersByType.put(pType, list);
    }

    public final void unregisterHandler(Class pType) {
        handlersByType.remove(pType);
    }

    // The forms the player's states call: a producer registers and deregisters as a handler.
    public final void register(Class pType, ListenerHandler pHandler) {
        registerHandler(pType, pHandler);
    }

    public final void registerProducer(Class pType, ListenerHandler pHandler) {
        registerHandler(pType, pHandler);
    }

    public final void unregister(Class pType) {
        unregisterHandler(pType);
    }

    /**
     * Removes only the handler; listeners for the type stay registered.
     */
    public final void deregisterProducer(Class pType) {
        unregisterHandler(pType);
    }
}
