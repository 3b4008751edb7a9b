/*
 * Holds the descriptive and tagging fields of one media item, built with an AV type and a
 * consumption mode that stay fixed for its lifetime. The constructor only logs a zero type or mode
 * and never rejects it. copy builds a new instance carrying the same values, and
 * getRemoteConfigValue turns either the media type or the region into a numeric producer id,
 * falling back to local mappings when the remote configuration is empty.
 */
package app.playback5;

import app.config.DispatchingHandler;
import app.remoteconfig.RemoteConfigFetcher;
import app.task.ParamField;
import app.util5.BroadcastService;
import app.util5.EnumMappingsKt;
import app.util5.QueryParameter;
import com.google.firebase.messaging.u_2;
import thumbnail.UiUtils;

import java.util.Locale;

/**
 * Description of media being consumed.
 *
 */
public final class MediaContent {
	public final int avType;
	public final int consumptionMode;
	public ParamField versionTag = new ParamField(QueryParameter.VERSION, true);
	public ParamField episodeTag = new ParamField(QueryParameter.EPISODE, true);
	public ParamField clipTag = new ParamField(QueryParameter.CLIP, true);
	public ParamField serviceTag = new ParamField(QueryParameter.SERVICE, true);
	public ParamField vpidTag = new ParamField(QueryParameter.VPID, true);
	public String region = null;
	public String mediaType = null;
	public boolean isLive = false;
	public Boolean isStreaming = false;
	public boolean isLegacyVpid = false;
	public boolean noSpa = false;
	public String title = "";
	public String subtitle = "";
	public int relevance = 1;
	public String pid = "";
	public String seriesTitle = "";
	public String episodeTitle = "";
	public String contentTitle = "";
	public String encryptedVpid = "";
	/**
	 * Duration of media in milliseconds
	 */
	public long duration;
	public String networkSession = "";
	public String channelSession = "";
	public boolean alwaysUseSlot = false;

	public MediaContent(final int avType, final int consumptionMode) {
		// created without being kept
		new ParamField(QueryParameter.NON_PIPS_CONTENT_ID, false);
		new ParamField(QueryParameter.BRAND, true);
		new ParamField(QueryParameter.SERIES, true);
		new DispatchingHandler(10);
		this.avType = avType;
		// A zero value is reported through logException but still stored, so callers see no
		// exception here.
		if (avType == 0) {
			UiUtils.logException(new RuntimeException(
					"MediaAv Type must be a valid MediaAvType you are attempting to set "
							.concat(EnumMappingsKt.mediaTypeName(avType))));
		}
		this.consumptionMode = consumptionMode;
		if (consumptionMode == 0) {
			UiUtils.logException(new RuntimeException(
					"Consumption mode must be a valid MediaConsumptionMode type you are attempting to set "
							.concat(EnumMappingsKt.deliveryModeName(consumptionMode))));
		}
		this.duration = 0;

	}

	public final MediaContent copy() {

		// The copy shares the same ParamField objects, so changing a tag's value through one
		// instance shows in the other; isLive, isStreaming and isLegacyVpid stay at their
		// defaults.
		final MediaContent mediaContent = new MediaContent(this.avType,
				this.consumptionMode);
		mediaContent.versionTag = this.versionTag;
		mediaContent.serviceTag = this.serviceTag;
		mediaContent.episodeTag = this.episodeTag;
		mediaContent.clipTag = this.clipTag;

		mediaContent.vpidTag = this.vpidTag;
		mediaContent.title = this.title;
		mediaContent.subtitle = this.subtitle;
		mediaContent.relevance = this.relevance;
		mediaContent.pid = this.pid;
		mediaContent.channelSession = this.channelSession;
		mediaContent.networkSession = this.networkSession;
		mediaContent.duration = this.duration;
		mediaContent.region = this.region;
		mediaContent.mediaType = this.mediaType;
		mediaContent.noSpa = this.noSpa;
		mediaContent.seriesTitle = this.seriesTitle;
		mediaContent.episodeTitle = this.episodeTitle;
		mediaContent.contentTitle = this.contentTitle;
		mediaContent.encryptedVpid = this.encryptedVpid;
		mediaContent.alwaysUseSlot = this.alwaysUseSlot;
		return mediaContent;
	}

	public final int getDurationSeconds() {
		// Milliseconds are truncated to whole seconds and capped at Integer.MAX_VALUE, e.g. 90,500
		// ms gives 90.
		return Integer.valueOf((int) Math.min(Integer.MAX_VALUE,
				Long.valueOf(this.duration / 1000).longValue()));
	}

	public final int getRemoteConfigValue() {

		int i = 0;
		try {
			try {
				final u_2 remoteConfigManager = u_2.w;
				if (remoteConfigManager == null) {
					throw new RuntimeException(
							"RemoteConfigManager not initialised.");
				}
				// With alwaysUseSlot the lookup is keyed by mediaType; otherwise it is keyed by
				// region in upper case using Locale.ROOT, so the result does not vary with the
				// device locale.
				if (this.alwaysUseSlot) {
					if ((RemoteConfigFetcher) remoteConfigManager.e != null
							&& !((RemoteConfigFetcher) remoteConfigManager.e)
									.isConfigEmpty()) {
						i = remoteConfigManager.d(
								remoteConfigManager.e(this.mediaType))
								.intValue();
					} else {
						// valueOf throws IllegalArgumentException for a mediaType that is not a
						// BroadcastService constant and NullPointerException for null; both reach
						// the catch below and yield 0.
						BroadcastService serviceType = BroadcastService.valueOf(this.mediaType);
						i = EnumMappingsKt.toProducerId(serviceType.serviceId);

					}
				} else if ((RemoteConfigFetcher) remoteConfigManager.c != null
						&& !((RemoteConfigFetcher) remoteConfigManager.c).isConfigEmpty()) {
					i = remoteConfigManager.d(
							this.region.toUpperCase(Locale.ROOT)).intValue();
				} else {
					i = EnumMappingsKt.toProducerId(EnumMappingsKt.producerOrdinalOf(this.region.toUpperCase(Locale.ROOT)));
				}
				return i;
			} catch (Exception e) {
				// Any failure, including a missing manager or a null region, is logged at level 3
				// and yields 0, so 0 also serves as the failure result.
				UiUtils.checkLogLevel(3, e.getMessage());
				return 0;
			}
		} catch (Throwable th) {
			return 0;
		}
	}

	public final String getServiceName() {
		return (String) this.serviceTag.value;
	}

	public final String getVersionName() {
		return (String) this.versionTag.value;
	}

	/**
	 * @return true if the consumption mode is 1
	 */
	public final boolean isStreaming() {
		return this.consumptionMode == 1;
	}

	public final void setDuration(final Long l) {
		// Null, zero and negative durations are ignored, keeping the previous value.
		if (l != null && l > 0) {
			this.duration = l;
		}
	}
}
