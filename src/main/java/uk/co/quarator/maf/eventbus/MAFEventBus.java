/*
 * Routes events, keyed by type string, from announcers to registered consumers through one lazily
 * created shared instance. Ordinary consumers stay registered until removed, while one-shot
 * consumers are dropped after the first announce of their type. Both kinds are held through weak
 * references, so a reclaimed consumer is skipped. Producers registered for a type are asked,
 * whenever a new ordinary consumer registers for it, to produce an event that goes to that
 * consumer alone. Per-type lists are CopyOnWriteArrayList, so registering or removing from inside
 * a callback does not disturb a dispatch already iterating.
 */
package uk.co.quarator.maf.eventbus;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MAFEventBus {
    public static MAFEventBus instance;

    private Map<String, List<WeakReference<Consumer>>> eventConsumers = new HashMap<>();
    private Map<String, List<WeakReference<Consumer>>> oneShotEventConsumers = new HashMap<>();
    private Map<String, List<Producer>> eventProducers = new HashMap<>();



    public static class Event {
        public final String type;
        public final Map<String, Object> payload;

        public Event(String typeWithoutPayload){
            this(typeWithoutPayload, Collections.<String, Object>emptyMap());
        }

        public Event(String type, Map<String, Object> payload){
            this.type = type;
            // The payload is an unmodifiable view, not a copy, so changes made through the
            // caller's map still show, and a null payload throws NullPointerException.
            this.payload = Collections.unmodifiableMap(payload);
        }

        public void announce(){
            MAFEventBus.getInstance().announce(this);
        }


        @Override
        public boolean equals(Object other) {
            // Equality compares toString text, so events match when their type and printed payload
            // entries match in the same order.
            return other instanceof Event && other.toString().contentEquals(this.toString());
        }

        @Override
        public String toString(){
            return "Event (type=" + type + " payload=" + payload.entrySet() + ")";
        }
    }

    public static synchronized MAFEventBus getInstance() {
        if (instance == null){
            instance = new MAFEventBus();
        }
        return instance;
    }

    /**
     * Ordinary consumers hear the event before one-shot ones. The one-shot list for the type is
     * then emptied, which also discards reclaimed references.
     */
    public void announce(Event event){
        announceEventToConsumers(event, eventConsumers);
        announceEventToConsumers(event, oneShotEventConsumers);

        List<WeakReference<Consumer>> oneShotEventList = oneShotEventConsumers.get(event.type);

        if(oneShotEventList != null){
            oneShotEventList.clear();
        }
    }

    /**
     * Empties all three maps but keeps the shared instance.
     */
    public void clear(){
        eventConsumers.clear();
        oneShotEventConsumers.clear();
        eventProducers.clear();
    }

    public void register(String eventType, final Consumer eventConsumer) {
        addConsumerToList(eventType, eventConsumer, eventConsumers);

        // Each producer gets a callback bound to this consumer only, so a produced event reaches
        // no other consumer.
        if (eventProducers.containsKey(eventType)){
            for (Producer eventProducer : eventProducers.get(eventType)) {
                eventProducer.produceEvent(new Producer.Callback() {
                    @Override
                    public void eventProduced(Event event) {
                        eventConsumer.eventReceived(event);
                    }
                });
            }
        }
    }

    public void registerOneShot(String eventType, Consumer eventConsumer) {
        addConsumerToList(eventType, eventConsumer, oneShotEventConsumers);
    }

    public void registerProvider(String eventName, Producer eventProviders) {
        if (!eventProducers.containsKey(eventName)){
            eventProducers.put(eventName, new CopyOnWriteArrayList<Producer>());
        }

        eventProducers.get(eventName).add(eventProviders);
    }

    public void unregister(String eventName, Consumer eventConsumer) {
        if (!eventConsumers.containsKey(eventName)) {
            return;
        }

        Iterator<WeakReference<Consumer>> iterator = eventConsumers.get(eventName).iterator();
        while (iterator.hasNext()) {
            Reference<Consumer> consumer = iterator.next();
            // Matches by identity, and the snapshot iterator allows removal mid-loop, so every
            // duplicate entry goes. Passing null removes reclaimed references.
            if (consumer.get() == eventConsumer) {
                eventConsumers.get(eventName).remove(consumer);
            }
        }
    }

    public void unregisterOneShot(String eventName, Consumer eventConsumer) {
        if (!oneShotEventConsumers.containsKey(eventName)) {
            return;
        }

        List<WeakReference<Consumer>> oneShotEventList = oneShotEventConsumers.get(eventName);

        for (Reference<Consumer> consumer : oneShotEventList) {
            if (consumer.get() == eventConsumer) {
                oneShotEventList.remove(consumer);

                // Stops after the first match, so a one-shot consumer registered twice keeps one
                // entry.
                break;
            }
        }
    }


    public void unregisterProducer(String eventName, Producer eventProducer) {
        if (!eventProducers.containsKey(eventName)){
            return;
        }

        eventProducers.get(eventName).remove(eventProducer);
    }

    private void addConsumerToList(String eventName, Consumer eventConsumer, Map<String, List<WeakReference<Consumer>>> consumerMap) {
        List<WeakReference<Consumer>> events = consumerMap.get(eventName);

        if (events == null) {
            events = new CopyOnWriteArrayList<>();
        }
        // Registering the same consumer twice adds two references, so it is called twice per
        // announce.
        events.add(new WeakReference<>(eventConsumer));
        consumerMap.put(eventName, events);
    }

    private void announceEventToConsumers(final Event event, Map<String, List<WeakReference<Consumer>>> consumerMap) {
        if (!consumerMap.containsKey(event.type)) {
            return;
        }

        for (final Reference<Consumer> consumer : consumerMap.get(event.type)) {
            final Consumer c = consumer.get();

            // Reclaimed references are skipped but stay in the list.
            if (c != null) {
                c.eventReceived(event);
            }
        }
    }

    public static interface Consumer {
        public void eventReceived(Event event);
    }

    public static interface Producer {
        public void produceEvent(Callback callback);

        public static interface Callback {
            public void eventProduced(Event event);
        }
    }
}
