/*
 * Tests MAFEventBus delivery. Each test starts from a new singleton, because the static instance
 * is cleared before getInstance. The first test checks routing by event type, one-shot consumers
 * and unregistering, with every delivery recorded in a list. The second checks that the bus does
 * not keep a consumer alive: once its only strong reference is dropped and it is collected,
 * announcing reaches nobody.
 */
package uk.co.quarator.maf.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MAFEventBusTest {

    private MAFEventBus bus;

    @Before
    public void freshBus() {
        // Clearing the static instance makes getInstance build a new bus, so consumers registered
        // by earlier tests cannot receive these events.
        MAFEventBus.instance = null;
        bus = MAFEventBus.getInstance();
    }

    @Test
    public void deliversByTypeAndOneShotConsumersOnlyOnce() {
        final List<String> received = new ArrayList<>();
        MAFEventBus.Consumer consumer = new MAFEventBus.Consumer() {
            @Override
            public void eventReceived(MAFEventBus.Event event) {
                received.add("regular:" + event.payload.get("id"));
            }
        };
        MAFEventBus.Consumer oneShot = new MAFEventBus.Consumer() {
            @Override
            public void eventReceived(MAFEventBus.Event event) {
                received.add("oneShot:" + event.payload.get("id"));
            }
        };
        bus.register("pageDisplayEvent", consumer);
        bus.registerOneShot("pageDisplayEvent", oneShot);

        new MAFEventBus.Event("pageDisplayEvent", Collections.<String, Object>singletonMap("id", "a")).announce();
        new MAFEventBus.Event("otherEvent", Collections.<String, Object>singletonMap("id", "x")).announce();
        new MAFEventBus.Event("pageDisplayEvent", Collections.<String, Object>singletonMap("id", "b")).announce();
        bus.unregister("pageDisplayEvent", consumer);
        new MAFEventBus.Event("pageDisplayEvent", Collections.<String, Object>singletonMap("id", "c")).announce();

        // Trace: "a" reaches the regular consumer and then the one-shot; "x" has another type and
        // reaches neither; "b" reaches only the regular one, as the one-shot has been used; "c"
        // comes after unregister and reaches nobody.
        assertEquals(java.util.Arrays.asList("regular:a", "oneShot:a", "regular:b"), received);
    }

    @Test
    public void consumerHeldOnlyByTheBusStopsReceivingOnceCollected() {
        final int[] count = {0};
        MAFEventBus.Consumer consumer = new MAFEventBus.Consumer() {
            @Override
            public void eventReceived(MAFEventBus.Event event) {
                count[0]++;
            }
        };
        bus.register("StatsSwitch", consumer);
        bus.announce(new MAFEventBus.Event("StatsSwitch"));
        assertEquals(1, count[0]);

        // The weak reference only watches the consumer; after the local is nulled, only the bus
        // could still be holding it.
        WeakReference<MAFEventBus.Consumer> watch = new WeakReference<>(consumer);
        consumer = null;
        // Collection is not guaranteed by one gc call, so up to 50 rounds are tried, stopping as
        // soon as the consumer is gone.
        for (int i = 0; i < 50 && watch.get() != null; i++) {
            System.gc();
            System.runFinalization();
        }
        assertNull("consumer should have been collected", watch.get());

        bus.announce(new MAFEventBus.Event("StatsSwitch"));
        // The count stays at 1, so the collected consumer was dropped from delivery rather than
        // called.
        assertEquals(1, count[0]);
    }
}
