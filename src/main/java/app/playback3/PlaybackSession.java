/*
 * Record of one playback session in final fields: media identifier, timing and error text,
 * playhead, load, seek and buffering state, listener, timers, stats and config, plus the track
 * list. Only eight fields take part in equals and hashCode: the identifier, start, end and error
 * text, the playhead, seek state, ad breaks and the live flag. The other ten are ignored, so two
 * sessions that differ only in, say, listener or track list compare equal. toString shows just the
 * identifier and the playhead.
 */
package app.playback3;

import listeners.PlaybackListener;
import app.media.MediaSelector;
import app.media.MediaSelectorHolder;
import app.media.MediaType;
import app.media.NullableText;
import app.media.PlaybackPosition;
import app.playback2.ContentId;
import app.playback2.PlayerToken;
import reporting.ReportingTimer;
import app.player.model.ZeroTimeStamp;
import app.web.AppStatsLabels;

import java.util.List;

import uk.co.quarator.smpan.stats.av.AVStatisticsProvider;

public final class PlaybackSession {
    public final NullableText adBreaks;
    public final PlaybackPosition loadState;
    public final MediaType mediaSource;
    public final PlaybackListener listener;
    public final MediaSelector mediaContentIdentifier;
    public final NullableText startTimes;
    public final List trackList;
    public final NullableText endTimes;
    public final AppStatsLabels metadata;
    public final PlayerToken playbackConfig;
    public final AVStatisticsProvider statsProvider;
    public final boolean isLive;
    public final ContentId transferState;
    public final NullableText errors;
    public final NullableText seekState;
    public final ZeroTimeStamp mediaPlayhead;
    public final ReportingTimer timeoutPolicy;
    public final MediaSelectorHolder bufferingState;

    public PlaybackSession(MediaSelector mediaContentIdentifier, NullableText adBreaks, NullableText startTimes, NullableText endTimes, NullableText errors, ZeroTimeStamp mediaPlayhead, PlaybackPosition loadState, NullableText seekState, MediaSelectorHolder bufferingState, PlaybackListener listener, ReportingTimer timeoutPolicy, MediaType mediaSource, boolean isLive, AppStatsLabels metadata, AVStatisticsProvider statsProvider, PlayerToken playbackConfig, ContentId transferState, List trackList) {
        super();
        this.mediaContentIdentifier = mediaContentIdentifier;
        this.adBreaks = adBreaks;
        this.startTimes = startTimes;
        this.endTimes = endTimes;
        this.errors = errors;
        this.mediaPlayhead = mediaPlayhead;
        this.loadState = loadState;
        this.seekState = seekState;
        this.bufferingState = bufferingState;
        this.listener = listener;
        this.timeoutPolicy = timeoutPolicy;
        this.mediaSource = mediaSource;
        this.isLive = isLive;
        this.metadata = metadata;
        this.statsProvider = statsProvider;
        this.playbackConfig = playbackConfig;
        this.transferState = transferState;
        this.trackList = trackList;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        // Requires exactly this class, not a subclass. Each field pair matches when both sides are
        // null or when equals holds.
        if(other != null && PlaybackSession.class == other.getClass()) {
            // Seven fields are checked here with short-circuit &&, so the first mismatch skips the
            // rest. isLive is compared by value.
            if((this.mediaContentIdentifier == null ? ((PlaybackSession)other).mediaContentIdentifier == null : this.mediaContentIdentifier.equals(((PlaybackSession)other).mediaContentIdentifier)) && (this.startTimes == null ? ((PlaybackSession)other).startTimes == null : this.startTimes.equals(((PlaybackSession)other).startTimes)) && (this.endTimes == null ? ((PlaybackSession)other).endTimes == null : this.endTimes.equals(((PlaybackSession)other).endTimes)) && (this.errors == null ? ((PlaybackSession)other).errors == null : this.errors.equals(((PlaybackSession)other).errors)) && (this.mediaPlayhead == null ? ((PlaybackSession)other).mediaPlayhead == null : this.mediaPlayhead.equals(((PlaybackSession)other).mediaPlayhead)) && (this.seekState == null ? ((PlaybackSession)other).seekState == null : this.seekState.equals(((PlaybackSession)other).seekState)) && ((PlaybackSession)other).isLive == this.isLive) {
                // adBreaks is compared only after the other seven fields have all matched.
                return this.adBreaks == null ? ((PlaybackSession)other).adBreaks == null : this.adBreaks.equals(((PlaybackSession)other).adBreaks);
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash folds fields in the order identifier, start, end, errors, playhead, adBreaks,
        // seekState, isLive. That order differs from the one equals checks, but both cover the
        // same eight fields.
        int adBreaksHash = 0;
        // Each null field adds 0. A session whose compared object fields are all null therefore
        // hashes to 1 when live and to 0 otherwise.
        int identifierHash = this.mediaContentIdentifier == null ? 0 : this.mediaContentIdentifier.hashCode();
        // 961 = 31 * 31
        int partialHash = ((identifierHash * 0x1F + (this.startTimes == null ? 0 : this.startTimes.hashCode())) * 0x1F + (this.endTimes == null ? 0 : this.endTimes.hashCode())) * 961 + (this.errors == null ? 0 : this.errors.hashCode());
        int playheadHash = (this.mediaPlayhead == null ? 0 : this.mediaPlayhead.hashCode());
        int seekStateHash = (this.seekState == null ? 0 : this.seekState.hashCode());
        if(this.adBreaks != null) {
            adBreaksHash = this.adBreaks.hashCode();
        }
        // The int arithmetic wraps on overflow. If only the identifier is non-null, the result is
        // its hash times 31 to the eighth power, wrapped.
        return (((partialHash * 0x1F + playheadHash) * 0x1F + adBreaksHash) * 0x1F + seekStateHash) * 0x1F + (this.isLive ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Only two fields are printed, so sessions that differ elsewhere can print identically.
        return "mediaContentIdentifier=" + this.mediaContentIdentifier + ", mediaPlayhead=" + this.mediaPlayhead;
    }
}
