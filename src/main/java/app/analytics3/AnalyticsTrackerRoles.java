package app.analytics3;

// Left out of the build: the batch tracker's play event for the echo_hb_3 heartbeat, as the first
// commit has it. It reads media-item members that app/playback5/MediaContent.java does not hold
// (hasEpisode(), episodeId/clipId/versionId as task.IdHolder, language, an int mediaType,
// contentKind, section) and mappings that EnumMappingsKt does not hold (avTypeName,
// contentTypeName). To bring it in, move onTimer's body back into AnalyticsTracker.java.

import app.analytics4.AnalyticsEvent;
import app.analytics4.AppOrVersionInfo;
import app.analytics4.ContentDetails;
import app.analytics4.PlayerOrAppsFlyerInfo;
import app.playback5.MediaContent;
import app.util5.EnumMappingsKt;
import task.IdHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

final class AnalyticsTrackerRoles {
    public MediaContent pageContext;
    public String pageType;

    // Sends a play event for the echo_hb_3 heartbeat of the current media.
    public void onTimer(String eventType, long sessionTime) {

        // Only the echo_hb_3 heartbeat produces an event; every other type is ignored.
        if (eventType.equals("echo_hb_3")) {
            MediaContent current = pageContext;
            IdHolder episodeId;
            String contentId;
            // Prefer the episode id, then the clip id, then the version id.
            if (current.hasEpisode() && (episodeId = current.episodeId).known && episodeId.enabled) {
                contentId = current.getEpisodeId();
            } else {
                IdHolder clipId = current.clipId;
                if (clipId.known && clipId.enabled) {
                    contentId = (String) clipId.value;
                } else {
                    IdHolder versionHolder = current.versionId;
                    contentId = versionHolder.known && versionHolder.enabled ? current.getVersionId() : null;
                }
            }

            MediaContent media = pageContext;
            String language = media.language;
            String mediaType = EnumMappingsKt.mediaTypeName(media.mediaType);
            int kind = media.contentKind;
            // Kind 1 is always labelled "episode"; other kinds go through the mapping.
            String contentType = kind == 1 ? "episode" : EnumMappingsKt.contentTypeName(kind);
            String title = media.title;
            String avType = EnumMappingsKt.avTypeName(media.avType);
            IdHolder versionHolder = media.versionId;
            String versionId;
            if (versionHolder.known && versionHolder.enabled) {
                versionId = media.getVersionId();
            } else {
                versionId = null;
            }
            String duration = Long.toString(pageContext.duration);
            String position = Long.toString(sessionTime);
            String destination = pageType;
            String section = pageContext.section;

            AppOrVersionInfo versionInfo = new AppOrVersionInfo(versionId, duration, 1);
            // Version details are attached only when a version id is available.
            AppOrVersionInfo version = versionId == null ? null : versionInfo;
            ContentDetails contentDetails = new ContentDetails(contentId, language, mediaType, contentType, title, avType, version);
            PlayerOrAppsFlyerInfo playerInfo = new PlayerOrAppsFlyerInfo(position, 1);

            // Locale.ROOT keeps the timestamp text independent of the device locale; each event
            // gets a fresh random UUID.
            AnalyticsEvent event = new AnalyticsEvent(UUID.randomUUID().toString(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ROOT).format(new Date()), "play", destination, section, contentDetails);
            event.player = playerInfo;

            ArrayList events = new ArrayList<>();
            events.add(event);
            // false lets ALL mode queue this event instead of posting it straight away.
            sendEvents(events, false);
        }
    }


    public void sendEvents(ArrayList events, boolean isNetworkQueued) {
    }
}
