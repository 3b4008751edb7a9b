package stats;

import analytics.Listener;

import app.media.MediaSelector;
import app.media.MediaSelectorHolder;
import app.media.MediaType;
import app.media.NullableText;
import app.playback5.AnalyticsReporter;
import app.playback5.MediaContent;
import app.player.model.ScrubbableWindow;
import app.player.model.ZeroTimeStamp;
import app.web.AppStatsLabels;

import debug.ErrorLogger;
import echo.EchoStatsHandle;

import java.util.Map;
import java.util.Set;

import uk.co.quarator.smpan.stats.av.AVStatisticsProvider;

/**
 * Passes playback state from the player to an analytics sink, tagging every event with the current
 * session's labels. As a play request's AV statistics provider it is told of the media's session
 * (publish), resume, buffering, seek (trackScrub), pause and end (trackEnd); its current point,
 * seek, stall and position members are called by nothing in the build.
 */
public final class StatsReporter implements AVStatisticsProvider, Listener {
    public final EchoStatsHandle sink;
    public final MediaContent session;

    public AppStatsLabels metadata;
    // 2 when the session was started from the secondary environment, otherwise 1
    public int playbackMode;
    public ScrubbableWindow currentPoint;

    public StatsReporter(EchoStatsHandle sink, MediaContent session) {
        this.sink = sink;
        this.session = session;
        // The sink must be an AnalyticsReporter; any other handle throws ClassCastException here,
        // outside the try.
        AnalyticsReporter asAvReporter = (AnalyticsReporter) sink;
        try {
            // A runtime failure while registering is logged and construction still completes.
            asAvReporter.listener = this;
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
        }
    }


    @Override
    public void publish(MediaSelector selector, NullableText audioDescription, MediaType mediaType, MediaSelectorHolder avStatsReporter, AppStatsLabels labels) {
        // Old labels go first so keys missing from the new set don't stay on the sink.
        if (metadata != null) {
            //clearing attributes from the old meta-data.
            for (String key : (Set<String>) metadata.labels.keySet()) {
                sink.removeLabel(key);
            }
        }
        // labels must not be null; every report method later reads metadata.labels.
        metadata = labels;

        //replacing the meta-data
        sink.addLabels(metadata.labels);

        playbackMode = avStatsReporter == MediaSelectorHolder.secondaryEnvironment ? 2 : 1;
        sink.setPlayerName("SMP-AN");
        sink.setPlayerVersion("45.0.0");
        sink.setMedia(session);
    }

    public void updateCurrentPoint(ScrubbableWindow currentPoint) {
        this.currentPoint = currentPoint;
        // The window's end time is taken as the full media length.
        final long endMilliseconds = currentPoint.end.milliseconds;
        sink.setMediaLength(endMilliseconds);
    }

    @Override
    public void trackResumed(ScrubbableWindow currentPoint) {
        final long timeStamp = positionMillis(currentPoint);
        // Report methods need startSession to have run, since metadata is null until then.
        sink.playStateEvent(timeStamp, metadata.labels);
    }

    @Override
    public void pause(ScrubbableWindow currentPoint) {
        final long timeStamp = positionMillis(currentPoint);
        sink.playStateEvent(timeStamp, metadata.labels);
    }

    public void reportSeek(ScrubbableWindow currentPoint) {
        final long timeStamp = positionMillis(currentPoint);
        // Seeks are sent as buffering events at the current position.
        sink.bufferingEvent(timeStamp, metadata.labels);
    }

    public long getPosition() {
        // Needs updateCurrentPoint to have run first; currentPoint is null until then.
        return positionMillis(this.currentPoint);
    }

    public long getStartTime() {
        return this.currentPoint.duration.milliseconds;
    }

    @Override
    public void trackEnd(ScrubbableWindow currentPoint, Map metadata) {
        if (currentPoint == null) {
            // nothing to report without a point in time
        } else {
            long timeStamp = positionMillis(currentPoint);
            sink.progressEvent(timeStamp, this.metadata.labels);
        }
    }

    // positions are only reported in playback mode 2
    private long positionMillis(ScrubbableWindow stats) {
        // Outside mode 2 every position is 0, e.g. a resume at 12000 ms reports 0.
        return playbackMode == 2 ? stats.duration.milliseconds : 0L;
    }

    @Override
    public void trackBuffering(ScrubbableWindow currentPoint) {
        final long timeStamp = positionMillis(currentPoint);
        sink.bufferingEvent(timeStamp, metadata.labels);
    }

    public void reportStall(ScrubbableWindow currentPoint) {
        final long timeStamp = positionMillis(currentPoint);
        sink.stallEvent(timeStamp, metadata.labels);
    }

    @Override
    public void trackScrub(ZeroTimeStamp zeroTimeStamp, ZeroTimeStamp zeroTimeStamp1, Map map) {
        // Only the first timestamp is sent; the second one and the map are ignored.
        sink.positionEvent(zeroTimeStamp.milliseconds, metadata.labels);
    }


}
