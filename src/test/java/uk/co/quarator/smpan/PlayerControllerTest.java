/*
 * Tests PlayerController's state machine, driven through FakeDecoder and FakeClock. Tests set up a
 * controller with newController, which registers listeners that write state changes and events to
 * seen in order. The decoders come from connections(), one for each connection name, in order.
 * Tests check the state after transport calls and decoder callbacks, the calls each decoder got,
 * and the failover through successive connections until none is left. FakeClock stands in for the
 * periodic executor, so progress updates and the pause timeout happen only when advance is called.
 */
package uk.co.quarator.smpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import app.cytavo.DebugEvent;
import app.cytavo.PlaybackErrorEvent;
import app.cytavo.ScrubEvent;
import app.playback.ConnectionSelector;
import app.player.model.ZeroTimeStamp;
import error.MediaError;
import error.PlaybackFailedError;
import eventbus.EventBus;
import eventbus.EventListener;
import timing.Duration2;
import timing.PeriodicExecutor;

/**
 * The player's core: its states on transport calls and decoder events, failover order (each
 * hand-over reported to the AV statistics), timeouts.
 */
public class PlayerControllerTest {

    /**
     * One bus shared by the controller, the recording listeners and the failover stats.
     */
    private final EventBus bus = new EventBus();
    private final FakeClock clock = new FakeClock();
    /**
     * Event log checked by exact order in the first test.
     */
    private final List<String> seen = new ArrayList<>();
    /** Kept, as the bus holds its listeners weakly. */
    private final List<EventListener<?>> listeners = new ArrayList<>();
    /**
     * Every decoder the factory made, in creation order, so decoders.get(n) is the nth connection
     * tried.
     */
    private final List<FakeDecoder> decoders = new ArrayList<>();
    /** Kept, as the bus holds its listeners weakly. */
    private CAVRAttemptingACDNFailover failoverStats;

    /**
     * Listeners are registered before the controller is built, so they also see the transition to
     * StateUnprepared made while constructing it.
     */
    private PlayerController newController() {
        listen(StateTransition.class, t -> seen.add(((StateTransition) t).state.getClass().getSimpleName()));
        listen(DebugEvent.class, e -> seen.add("stopped"));
        listen(StatePaused.class, e -> seen.add("paused"));
        listen(PlaybackErrorEvent.class, e -> seen.add("decoder error at " + ((PlaybackErrorEvent) e).getMediaPosition().milliseconds));
        listen(ErrorEvent.class, e -> seen.add("error " + ((ErrorEvent) e).error.id()));
        listen(ScrubEvent.class, e -> seen.add("scrub " + ((ScrubEvent) e).getFromTime().milliseconds + "->" + ((ScrubEvent) e).getToTime().milliseconds));
        // The two durations are used as given; with them, progress is read after 1000 ms of clock,
        // and the tests expect a paused player to stop between 60 s and 120 s.
        return new PlayerController(bus, clock, new Duration2(1000), new Duration2(60000));
    }

    /**
     * Adds the listener to the list as well, so the bus's weak hold does not lose it.
     */
    private void listen(Class<?> type, EventListener<Object> listener) {
        listeners.add(listener);
        bus.register(type, listener);
    }

    /** The media's decoders, one a connection, made in the order given. */
    private DecoderFactory connections(String... names) {
        Iterator<String> next = Arrays.asList(names).iterator();
        return new DecoderFactory() {
            @Override
            public Decoder createDecoder() {
                if (!next.hasNext()) {
                    return null;
                }
                FakeDecoder decoder = new FakeDecoder(next.next());
                decoders.add(decoder);
                return decoder;
            }

            @Override
            public boolean canFailover() {
                return next.hasNext();
            }
        };
    }

    private String state(PlayerController controller) {
        // Reads the machine's current state directly and compares its simple class name.
        return controller.fsm.currentState.getClass().getSimpleName();
    }

    @Test
    public void playsPausesSeeksAndStops() {
        PlayerController controller = newController();
        assertEquals("StateUnprepared", state(controller));

        // play before load asks for autoplay, so readiness leads straight to SeekingState with the
        // decoder playing.
        controller.play();
        controller.load(connections("cdn-one"), app.media.MediaSelectorHolder.secondaryEnvironment, ZeroTimeStamp.ZERO);
        assertEquals("StateLoading", state(controller));
        FakeDecoder decoder = decoders.get(0);
        decoder.ready();
        assertEquals("SeekingState", state(controller));
        assertEquals("[play]", decoder.calls.toString());
        assertSame(decoder, controller.canManagePlayer.getDecoder());

        // The position moves while playing: the progress is announced every update interval.
        decoder.positionMs = 1500;
        clock.advance(1000);
        assertEquals(1500, controller.getMediaProgress().getPosition().milliseconds);

        controller.pause();
        assertEquals("StatePaused", state(controller));
        // Seeking while paused announces a scrub from the last read position, 1500, to 5000.
        controller.seekTo(new ZeroTimeStamp(5000));
        assertEquals(5000, controller.getMediaProgress().getPosition().milliseconds);
        controller.play();
        assertEquals("SeekingState", state(controller));

        // Buffering and back.
        decoder.listener.onBuffering();
        assertEquals("ContentLoadingState", state(controller));
        decoder.ready();
        assertEquals("SeekingState", state(controller));

        controller.stop();
        assertEquals("StateUnprepared", state(controller));
        assertEquals("[play, pause, seek 5000, play, stop, release]", decoder.calls.toString());
        // After stop the controller holds no decoder, and this one has been stopped and released.
        assertNull(controller.decoder());
        assertEquals("[StateUnprepared, StateLoading, SeekingState, StatePaused, paused, scrub 1500->5000, SeekingState, "
                + "ContentLoadingState, SeekingState, stopped, IdleState, StateUnprepared]", seen.toString());
    }

    @Test
    public void withoutAutoplayTheLoadedMediaWaitsForPlayAndAPausedPlayerStopsAfterItsTimeout() {
        PlayerController controller = newController();
        // No play yet: the decoder is only seeked to the start time of 3000 ms and the player
        // waits in ActiveState.
        controller.load(connections("cdn-one"), app.media.MediaSelectorHolder.secondaryEnvironment, new ZeroTimeStamp(3000));
        FakeDecoder decoder = decoders.get(0);
        decoder.ready();
        assertEquals("ActiveState", state(controller));
        assertEquals("[seek 3000]", decoder.calls.toString());
        controller.play();
        assertEquals("SeekingState", state(controller));

        controller.pause();
        // After 60000 ms paused the player is still paused, and it is unprepared after another
        // 60000.
        clock.advance(60000);
        assertEquals("StatePaused", state(controller));
        clock.advance(60000);
        assertEquals("StateUnprepared", state(controller));

        // The media's end: the decoder stops and the player is in its ended state.
        controller.load(connections("cdn-one"), app.media.MediaSelectorHolder.secondaryEnvironment, ZeroTimeStamp.ZERO);
        controller.play();
        decoders.get(1).ready();
        // The media ending stops the decoder without releasing it and leaves the player in
        // StoppingState.
        decoders.get(1).listener.onEnded();
        assertEquals("StoppingState", state(controller));
        assertEquals("[play, stop]", decoders.get(1).calls.toString());
    }

    @Test
    public void aFailingConnectionHandsOverToTheNextInOrderAndTheLastOneFailingShowsTheError() {
        PlayerController controller = newController();
        List<String> reported = new ArrayList<>();
        // The reporter stores each heartbeat kind, with the notice's id when one is given; the
        // field keeps the object alive.
        failoverStats = new CAVRAttemptingACDNFailover(bus, new CommonAvReporting() {
            @Override
            public void report(Heartbeat heartbeat) {
                reported.add(heartbeat.kind);
            }

            @Override
            public void report(Heartbeat heartbeat, Object notice) {
                reported.add(heartbeat.kind + " " + ((MediaError) notice).id());
            }
        }, new HeartbeatBuilder(bus));
        controller.play();
        controller.load(connections("cdn-one", "cdn-two", "cdn-three"), app.media.MediaSelectorHolder.secondaryEnvironment, ZeroTimeStamp.ZERO);
        decoders.get(0).ready();
        decoders.get(0).positionMs = 4000;
        // The clock tick reads position 4000, which the next connection resumes from.
        clock.advance(1000);

        // The failed decoder is released and the next connection's decoder, cdn-two, is made while
        // the player is retrying.
        decoders.get(0).fail();
        assertEquals("StateRetrying", state(controller));
        assertEquals("[play, release]", decoders.get(0).calls.toString());
        FakeDecoder second = decoders.get(1);
        assertEquals("cdn-two", second.connection);
        second.ready();
        assertEquals("SeekingState", state(controller));
        // It goes on from where the failed connection stopped.
        assertEquals("[seek 4000, play]", second.calls.toString());

        // The third and last connection fails with canFailover false, so the player enters
        // ErrorState with PlaybackFailedError and no decoder.
        second.fail();
        assertEquals("cdn-three", decoders.get(2).connection);
        decoders.get(2).fail();
        assertEquals("ErrorState", state(controller));
        assertEquals(PlaybackFailedError.INSTANCE, ((ErrorState) controller.fsm.currentState).getSmpError());
        assertNull(controller.decoder());
        // The decoder error carries the last read position, 4000, and the error event carries the
        // error's id.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("decoder error at 4000", "error 1073")));
        // Each hand-over is reported as an errored heartbeat with the failover notice; the last
        // failure, with nothing to hand over to, is not.
        assertEquals("[errored 7100, errored 7100]", reported.toString());

        // Only new content leaves the error state.
        controller.play();
        assertEquals("ErrorState", state(controller));
        controller.load(connections("cdn-one"), app.media.MediaSelectorHolder.secondaryEnvironment, ZeroTimeStamp.ZERO);
        assertEquals("StateLoading", state(controller));
    }

    /** Runs each posted runnable every interval of the fake time that advance() moves on. */
    static final class FakeClock implements PeriodicExecutor {
        /**
         * Each task is {runnable, interval in ms, next due time}.
         */
        private final List<Object[]> tasks = new ArrayList<>();
        private long now;

        @Override
        public void postDelayedRunnable(Runnable runnable, Duration2 interval) {
            // A posted runnable is first due one interval from now and then every interval after
            // that until it is cancelled.
            tasks.add(new Object[]{runnable, interval.milliseconds, now + interval.milliseconds});
        }

        @Override
        public void cancelRunnable(Runnable runnable) {
            // Removes by identity, so only the exact runnable object posted is cancelled.
            tasks.removeIf(task -> task[0] == runnable);
        }

        /**
         * Repeatedly runs the earliest task due by the end; with equal due times, the one posted
         * first runs. Example: interval 1000 posted at 0, then advance(2500) runs it at 1000 and
         * 2000 and leaves now at 2500.
         */
        void advance(long ms) {
            long end = now + ms;
            while (true) {
                Object[] due = null;
                for (Object[] task : tasks) {
                    if ((long) task[2] <= end && (due == null || (long) task[2] < (long) due[2])) {
                        due = task;
                    }
                }
                if (due == null) {
                    break;
                }
                // now is set to the task's due time and the task is rescheduled before it runs, so
                // a runnable that reads the time sees its own due time, and one that cancels
                // itself is not run again.
                now = (long) due[2];
                due[2] = now + (long) due[1];
                ((Runnable) due[0]).run();
            }
            now = end;
        }
    }

    static final class FakeDecoder implements Decoder {
        final String connection;
        final List<String> calls = new ArrayList<>();
        DecoderListener listener;
        long positionMs;

        FakeDecoder(String connection) {
            this.connection = connection;
        }

        /**
         * Both callbacks go to the listener the controller set; called before setDecoderListener,
         * they throw NullPointerException.
         */
        void ready() {
            listener.onReady();
        }

        void fail() {
            // The error names the failed connection, for example "cdn-one failed".
            listener.onError(new ConnectionSelector(connection + " failed", null));
        }

        /**
         * Each transport call appends its name to calls in order, the order the tests compare.
         */
        @Override public void play() { calls.add("play"); }
        @Override public void pause() { calls.add("pause"); }
        @Override public void stop() { calls.add("stop"); }
        @Override public void release() { calls.add("release"); }
        /**
         * Seeking also moves positionMs, so the next progress read reports the seeked position.
         */
        @Override public void seekTo(long milliseconds) { calls.add("seek " + milliseconds); positionMs = milliseconds; }
        @Override public void setPlaybackRate(float rate) { calls.add("rate " + rate); }
        @Override public void setVolume(float volume) { }
        /**
         * Progress reports positionMs, the value set by the test or by seekTo.
         */
        @Override public DecoderProgress getMediaProgress() { return new DecoderProgress(0, positionMs, 20000, true); }
        @Override public Object pendingEvent() { return null; }
        @Override public Object playbackState() { return null; }
        @Override public void setDecoderListener(DecoderListener listener) { this.listener = listener; }
    }
}
