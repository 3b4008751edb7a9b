/*
 * Immutable description of one playable item: its display texts, the selector that resolves its
 * media, an environment holder, a reporting timer, its audio or video kind and its playback mode.
 * Two helpers report whether the title and subtitle have visible text. Equality and hashing
 * delegate to each field's own equals, so a MediaSelectorRequest identifier compares by its own,
 * stricter rules.
 */
package app.media;

import mode.PlaybackMode;

import reporting.ReportingTimer;

import app.web.AppStatsLabels;

import java.util.Objects;

public final class MediaMetadata2 {

    public final NullableText title;
    public final NullableText subtitle;
    public final MediaSelector mediaContentIdentifier;
    public final NullableText mediaContentEpisodePid;
    public final NullableText mediaContentHoldingImage;
    public final MediaSelectorHolder mediaType;
    public final ReportingTimer smpTheme;
    public final MediaType mediaAvType;
    public final PlaybackMode playbackMode;

    /**
     * Every argument except the last is stored as given, with no null checks, so any field may be
     * null.
     */
    public MediaMetadata2(NullableText nullableText, NullableText nullableText2, MediaSelector mediaSelector, NullableText nullableText3, NullableText nullableText4, MediaSelectorHolder mediaSelectorHolder, ReportingTimer reportingTimer, PlaybackMode playbackMode2, MediaType mediaType2, AppStatsLabels appStatsLabels) {
        title = nullableText;
        subtitle = nullableText2;
        mediaContentIdentifier = mediaSelector;
        mediaContentEpisodePid = nullableText3;
        mediaContentHoldingImage = nullableText4;
        smpTheme = reportingTimer;
        mediaAvType = mediaType2;
        playbackMode = playbackMode2;
        mediaType = mediaSelectorHolder;
    }

    /**
     * A NullableText holding null prints as "" through TextValue.toString, so new
     * NullableText(null) counts as no title, just like a null field.
     */
    public final boolean hasTitle() {
        TextValue textValue = title;
        if (textValue == null || textValue.toString().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as hasTitle, applied to the subtitle.
     */
    public final boolean hasSubtitle() {
        TextValue textValue = subtitle;
        if (textValue == null || textValue.toString().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Compares the five text fields and mediaType, each null-safely. smpTheme, mediaAvType and
     * playbackMode are ignored, so metadata differing only in those compares equal; hashCode uses
     * the same six fields.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MediaMetadata2.class != obj.getClass()) {
            return false;
        }
        MediaMetadata2 mediaMetadata2 = (MediaMetadata2) obj;
        // Each block from here keeps one rule: if this side's field is set, the other side's must
        // equal it, and if it is null, the other side's must be null too.
        NullableText nullableText = mediaMetadata2.title;
        TextValue textValue = this.title;
        if (textValue != null) {
            if (!textValue.equals(nullableText)) {
                return false;
            }
        } else if (nullableText != null) {
            return false;
        }
        NullableText nullableText2 = mediaMetadata2.subtitle;
        TextValue textValue2 = this.subtitle;
        if (textValue2 != null) {
            if (!textValue2.equals(nullableText2)) {
                return false;
            }
        } else if (nullableText2 != null) {
            return false;
        }
        MediaSelector mediaSelector = mediaMetadata2.mediaContentIdentifier;
        // equals is dispatched on the runtime type, so for a MediaSelectorRequest it also requires
        // the same mediaSet and user-agent text, not just the same vpid.
        TextValue textValue3 = this.mediaContentIdentifier;
        if (textValue3 != null) {
            if (!textValue3.equals(mediaSelector)) {
                return false;
            }
        } else if (mediaSelector != null) {
            return false;
        }
        NullableText nullableText3 = mediaMetadata2.mediaContentEpisodePid;
        TextValue textValue4 = this.mediaContentEpisodePid;
        if (textValue4 != null) {
            if (!textValue4.equals(nullableText3)) {
                return false;
            }
        } else if (nullableText3 != null) {
            return false;
        }
        NullableText nullableText4 = mediaMetadata2.mediaContentHoldingImage;
        TextValue textValue5 = this.mediaContentHoldingImage;
        if (textValue5 != null) {
            if (!textValue5.equals(nullableText4)) {
                return false;
            }
        } else if (nullableText4 != null) {
            return false;
        }
        MediaSelectorHolder mediaSelectorHolder = mediaMetadata2.mediaType;
        MediaSelectorHolder mediaSelectorHolder2 = this.mediaType;
        // The two environment constants are anonymous instances without their own equals, so each
        // one matches only itself.
        if (mediaSelectorHolder2 != null) {
            if (!mediaSelectorHolder2.equals(mediaSelectorHolder)) {
                return false;
            }
        } else if (mediaSelectorHolder != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Objects.hash treats a null field as 0, which keeps the hash consistent with the
        // null-matching rules in equals.
        return Objects.hash(title, subtitle, mediaContentIdentifier, mediaContentEpisodePid, mediaContentHoldingImage, mediaType);
    }

    @Override
    public final String toString() {
        NullableText title2 = title;
        NullableText subtitle2 = subtitle;
        MediaSelector mediaContentIdentifier2 = mediaContentIdentifier;
        NullableText mediaContentEpisodePid2 = mediaContentEpisodePid;
        NullableText mediaContentHoldingImage2 = mediaContentHoldingImage;
        MediaSelectorHolder mediaType2 = this.mediaType;
        // A null field prints as "null", but a NullableText holding null prints as nothing, so the
        // output reads title= in that case; description is always shown as null.
        return "MediaMetadata{title=" + title2 + ", subtitle=" + subtitle2 + ", description=null, mediaContentIdentifier=" + mediaContentIdentifier2 + ", mediaContentEpisodePid=" + mediaContentEpisodePid2 + ", mediaContentHoldingImage=" + mediaContentHoldingImage2 + ", mediaType=" + mediaType2 + ", smpTheme=" + smpTheme + ", mediaAvType=" + mediaAvType + ", playbackMode=" + playbackMode + "}";
    }
}
