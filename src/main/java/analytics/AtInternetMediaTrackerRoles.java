/*
 * Feeds a media item's metadata and playback events to the rich media tracker that the
 * AnalyticsTracker wrapper holds. setMedia has to run first: it stores the item as currentMedia,
 * fills its platform and player fields from this object's app and player settings, adds a
 * RichMedia of the matching live or on-demand and audio or video kind, and sets that RichMedia's
 * three themes and level-2 id. onPlay then reads currentMedia's offline, seeking and started flags
 * to send a buffer, resume or first play event, and only the first play starts the heartbeat
 * timer. setDestination points the tracker at a site id and picks its log names and domain from
 * the Destination2 entries and the settings map.
 */
package analytics;

// Left out of the build: the AT Internet tracker's media roles as the first commit has them
// (setMedia, onPlay and the heartbeat it starts, setDestination, resolveMediaId). They read
// media-item members app/playback5/MediaContent.java does not hold (ratPlatform, ratPlayer,
// contentName, partnerId, retrievalType, playlist, deviceRef, getMediaLevel2(), offline, seeking,
// started, versionParam ...), Destination2's siteId/level2Id/DEFAULT, which the app names none of,
// ScheduledTask's kind 2 (in ScheduledTaskRoles.java) and the SDK's media classes (LiveAudios,
// Videos, sendPlay ...), which its stand-in does not hold. Their wrapper members are the names of
// analytics/AnalyticsTracker.java as the first commit's media tracker calls them (properties,
// refreshIntervals, flags, hitSender). To bring one in, move it back into AtInternetMediaTracker.java.

import android.util.SparseIntArray;

import app.compose.BitFlags;
import app.playback5.MediaContent;
import app.playback5.ScheduledTask;
import app.task.ParamField;
import app.text.TextJoiner;
import app.util5.Destination2;
import app.util5.EnumMappingsKt;
import com.atinternet.tracker.RichMedia;

import java.util.HashMap;
import java.util.Timer;

import thumbnail.UiUtils;

final class AtInternetMediaTrackerRoles {
    public AnalyticsTracker tracker;
    /**
     * Raw settings map: setDestination writes the chosen site id under "destination" and reads the
     * optional "ati.ssl_log", "ati.log" and "ati.domain" overrides from it.
     */
    public HashMap settings;
    public String appName;
    public String appType;
    public String mediaPlayerName;
    public String mediaPlayerVersion;
    /**
     * Delay in milliseconds that Timer.schedule waits before it runs the heartbeat task once.
     */
    public int heartbeatDelay;
    public Boolean playing;
    /**
     * Stays non-null once startHeartbeat has scheduled a task, so while it is set, later first
     * plays schedule no second timer.
     */
    public Timer heartbeatTimer;
    public MediaContent currentMedia;

    @Override
    public final void setMedia(MediaContent media) {
        // Nothing changes until the tracker is ready, so currentMedia keeps its previous value.
        if (!isReady()) {
            return;
        }
        // The previous item is cleared before the new one is stored, so only one item is tracked
        // at a time.
        if (this.currentMedia != null) {
            this.clearMedia();
        }
        this.currentMedia = media;
        // Platform fields are always overwritten, while the player fields below are filled only
        // when the item's own value is empty and a configured value exists, so a player value set
        // on the item wins.
        media.ratPlatform = this.appName;
        media.ratPlatformType = this.appType;
        if (!this.mediaPlayerVersion.isEmpty() && media.ratPlayer.isEmpty()) {
            media.ratPlayer = this.mediaPlayerVersion;
        }
        if (!this.mediaPlayerName.isEmpty() && media.ratPlayerType.isEmpty()) {
            media.ratPlayerType = this.mediaPlayerName;
        }
        // The title stays empty when resolveMediaId finds no valid id parameter.
        String mediaTitle = "";
        String mediaId = resolveMediaId(media);
        if (mediaId != null) {
            mediaTitle = resolveMediaId(media);
        }
        // Only on-demand items pass a duration; live items are added with the title alone.
        int duration = media.getDurationSeconds();
        AnalyticsTracker analyticsTracker = this.tracker;
        // From here on the theme builders read the item through the wrapper's settings field.
        analyticsTracker.settings = media;
        if (media.isLive()) {
            // When bit 1 of avType is set the item is registered as audio, otherwise as video,
            // which gives four possible kinds of RichMedia.
            if (BitFlags.matches(media.avType, 1)) {
                analyticsTracker.richMedia = analyticsTracker.mediaPlayer.LiveAudios().add(mediaTitle);
            } else {
                analyticsTracker.richMedia = analyticsTracker.mediaPlayer.LiveVideos().add(mediaTitle);
            }
        } else if (BitFlags.matches(media.avType, 1)) {
            analyticsTracker.richMedia = analyticsTracker.mediaPlayer.Audios().add(mediaTitle, duration);
        } else {
            analyticsTracker.richMedia = analyticsTracker.mediaPlayer.Videos().add(mediaTitle, duration);
        }
        RichMedia richMedia = analyticsTracker.richMedia;
        StringBuilder nameBuilder = new StringBuilder("name=");
        String essEnabled;
        String contentName;
        // For a live item, the name part is left empty only when the "ess_enabled" property is
        // exactly "true"; any other value, or a missing one, uses contentName.
        if (analyticsTracker.settings.isLive() && (essEnabled = (String) analyticsTracker.properties.get("ess_enabled")) != null
                && !essEnabled.isEmpty() && essEnabled.equals("true")) {
            contentName = "";
        } else {
            contentName = analyticsTracker.settings.contentName;
        }
        String theme1Base = kotlinx.coroutines.flow.a_2.n(nameBuilder.append(contentName).toString(), "~ptnrID=")
                .append(analyticsTracker.settings.partnerId).toString();
        String theme1;
        // With retrievalType 1, the pList part is the service name, or empty when that is null;
        // any other type uses the item's playlist field.
        if (analyticsTracker.settings.retrievalType == 1) {
            theme1 = kotlinx.coroutines.flow.a_2.n(theme1Base, "~pList=").append(analyticsTracker.settings.getServiceName() != null
                    ? analyticsTracker.settings.getServiceName() : "").toString();
        } else {
            theme1 = kotlinx.coroutines.flow.a_2.n(theme1Base, "~pList=").append(analyticsTracker.settings.playlist).toString();
        }
        UiUtils.checkLogLevel(1, String.format("Setting Media Theme 1: %s", theme1));
        richMedia.setMediaTheme1(theme1);
        StringBuilder retTypeBuilder = new StringBuilder("retType=");
        int retrievalType = analyticsTracker.settings.retrievalType;
        // Maps the retrieval type to an index for retrievalTypeName: 0 gives 0, 3 gives 2, and any
        // other value gives 1, so type 2 gets the same name as type 1.
        int retrievalIndex = retrievalType != 0 ? retrievalType == 3 ? 2 : 1 : 0;
        String theme2 = kotlinx.coroutines.flow.a_2.n(kotlinx.coroutines.flow.a_2.n(retTypeBuilder
                .append(EnumMappingsKt.retrievalTypeName(retrievalIndex)).toString(), "~appN=")
                .append(analyticsTracker.settings.ratPlatform).toString(), "~appT=")
                .append(analyticsTracker.settings.ratPlatformType).toString();
        UiUtils.checkLogLevel(1, String.format("Setting Media Theme 2: %s", theme2));
        richMedia.setMediaTheme2(theme2);
        // Theme 3 carries the player type and version, a fixed library name and version label, and
        // the item's device reference.
        String theme3 = kotlinx.coroutines.flow.a_2.n(kotlinx.coroutines.flow.a_2.j(kotlinx.coroutines.flow.a_2.j(
                kotlinx.coroutines.flow.a_2.n("mpN=" + analyticsTracker.settings.ratPlayerType, "~mpV=")
                        .append(analyticsTracker.settings.ratPlayer).toString(), "~mlN=echo_android"), "~mlV=19.9.0"), "~devR=")
                .append(analyticsTracker.settings.deviceRef).toString();
        UiUtils.checkLogLevel(1, String.format("Setting Media Theme 3: %s", theme3));
        richMedia.setMediaTheme3(theme3);
        analyticsTracker.richMedia.setEmbedded(false);
        // When the item has no level-2 id, the RichMedia gets 0.
        Integer mediaLevel2 = analyticsTracker.settings.getMediaLevel2();
        if (mediaLevel2 != null) {
            analyticsTracker.richMedia.setMediaLevel2(mediaLevel2.intValue());
        } else {
            analyticsTracker.richMedia.setMediaLevel2(0);
        }
    }

    @Override
    public final void onPlay(long position, HashMap params) {
        // Play events are ignored when no item is set, when the tracker is not ready, or when the
        // item is offline.
        if (this.currentMedia == null || !isReady() || this.currentMedia.offline) {
            return;
        }
        AnalyticsTracker analyticsTracker = this.tracker;
        // A play while seeking is reported as buffering info and does not mark the media as
        // playing.
        if (this.currentMedia.seeking) {
            analyticsTracker.setParams(params, false);
            analyticsTracker.richMedia.sendInfo(false);
            UiUtils.checkLogLevel(1, "Sending Buffer Event");
        } else {
            this.playing = true;
            if (this.currentMedia.started) {
                analyticsTracker.setParams(params, false);
                analyticsTracker.richMedia.sendResume();
                UiUtils.checkLogLevel(1, "Sending Resume Event");
            } else {
                // started is set before the play is sent, so every later play of this item takes
                // the resume branch.
                this.currentMedia.started = true;
                SparseIntArray refreshIntervals = analyticsTracker.refreshIntervals;
                // Writes keys 0 and 1 into the wrapper's shared array before sendPlay reads it;
                // because SparseIntArray.append puts into an existing key, repeated first plays
                // overwrite the same two entries.
                refreshIntervals.append(0, 10);
                refreshIntervals.append(1, 60);
                analyticsTracker.setParams(params, false);
                analyticsTracker.richMedia.sendPlay(refreshIntervals);
                UiUtils.checkLogLevel(1, "Sending Play Event");
                this.startHeartbeat();
            }
        }
    }

    /**
     * Runs only once the tracker is ready, and after the first play event has been sent.
     */
    public final void startHeartbeat() {
        if (!isReady()) {
            return;
        }
        if (this.heartbeatTimer == null) {
            Timer timer = new Timer();
            this.heartbeatTimer = timer;
            timer.schedule(new ScheduledTask(this, 2), this.heartbeatDelay);
        }
    }

    @Override
    public final void setDestination(Destination2 destination) {
        HashMap settings = this.settings;
        String siteId = destination.siteId;
        settings.put("destination", siteId);
        // When no Destination2 has exactly this site id, the level-2 id falls back to 7.
        int level2 = 7;
        for (Destination2 candidate : Destination2.values()) {
            if (siteId.equals(candidate.siteId)) {
                level2 = candidate.level2Id;
                break;
            }
        }
        AnalyticsTracker analyticsTracker = this.tracker;
        analyticsTracker.flags = level2;
        // A non-numeric site id throws NumberFormatException here, after the settings map and
        // flags have already been updated.
        int parsedSiteId = Integer.parseInt(siteId);
        analyticsTracker.tracker.setSiteId(parsedSiteId, null);
        for (Destination2 destination2 : Destination2.values()) {
            if (destination2.siteId.equalsIgnoreCase(siteId)) {
                // Entries whose name has no "TEST" and that are not DEFAULT get fixed log names
                // and a fixed domain; the others take the settings overrides or the literal
                // fallbacks.
                if (!destination2.name().contains("TEST") && destination2 != Destination2.DEFAULT) {
                    analyticsTracker.log("a1", "a1");
                    analyticsTracker.tracker.setDomain("api.analytics.example", null);
                } else {
                    analyticsTracker.log(settings.get("ati.ssl_log") != null ? (String) settings.get("ati.ssl_log") : "logws1363",
                            settings.get("ati.log") != null ? (String) settings.get("ati.log") : "logw363");
                    String domain = settings.get("ati.domain") != null ? (String) settings.get("ati.domain") : "ati-host.net";
                    analyticsTracker.tracker.setDomain(domain, null);
                }
                UiUtils.checkLogLevel(1, String.format("Now using destination: %s", siteId));
                return;
            }
        }
        // Reached only when no entry matches, even ignoring case, and by then the tracker already
        // uses the new site id.
        throw new IllegalArgumentException(TextJoiner.concat3("No Destination with site ID ", siteId, " found"));
    }

    /**
     * Checks the version, clip, episode, vpid and service parameters in that order and returns the
     * first one that is both present and valid. The version and service cases return the item's
     * getter rather than the parameter value. Returns null when none qualifies.
     */
    public static String resolveMediaId(MediaContent content) {
        ParamField param;
        param = content.versionParam;
        if (param.present && param.valid) {
            return content.getVersionName();
        }
        param = content.clipParam;
        if (param.present && param.valid) {
            return (String) param.value;
        }
        param = content.episodeParam;
        if (param.present && param.valid) {
            return (String) param.value;
        }
        param = content.vpidParam;
        if (param.present && param.valid) {
            return (String) param.value;
        }
        param = content.serviceParam;
        if (param.present && param.valid) {
            return content.getServiceName();
        }
        return null;
    }
}
