/*
 * Wraps an analytics Tracker and acts as its listener, holding shared state between calls.
 * setUserId and setIdClient push identifiers to the tracker. applyProperties strips any page name,
 * sends the rest as persistent params, mirrors a few keys to props and merges everything into
 * defaultProperties. Values pass through storage.cleanTitle, and storage is created lazily inside
 * setParams, so encodedValueOr needs setParams to have run with a non-null tracker and params, or
 * storage set elsewhere. Most listener callbacks do nothing: sendDidEnd keeps the last play hit
 * URL and errorDidOccur may throw.
 */
package analytics;

import android.util.SparseIntArray;

import app.compose.BitFlags;

import app.config.DispatchingHandler;

import app.dispatcher.EventDispatcher;

import app.network3.ContentLoader;

import thumbnail.UiUtils;

import app.playback5.MediaContent;

import com.atinternet.tracker.MediaPlayer;
import com.atinternet.tracker.ParamOption;
import com.atinternet.tracker.RichMedia;
import com.atinternet.tracker.Screen;
import com.atinternet.tracker.Tracker;
import com.atinternet.tracker.TrackerListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class AnalyticsTracker implements TrackerListener {

	// Value of the "trace" property
	public String dt_id;
	// Instances
	public Tracker tracker;
	public Screen screen;
	public MediaPlayer mediaPlayer;
	public RichMedia richMedia;
	public MediaContent settings;
	public DispatchingHandler storage;
	public HashMap<String, String> defaultProperties;

	public String userId = null;
	public String playUrl = null;

	public ContentLoader encoder;
	public SparseIntArray counters;
	public String deviceId;

	public int interval;

	public String appName;

	// The page a view was last sent for, and the sender of the keep-alive hits.
	public String screenName;
	public EventDispatcher dispatcher;

	@Override
	public final void buildDidEnd(HitStatus arg0, String arg1) {
	}

	/**
	 * Does nothing while tracker is null, so the userId field stays unset until a tracker exists;
	 * otherwise the id goes both to the identified-visitor record and to the user_id prop.
	 */
	public final void setUserId(String userId) {
		if (tracker != null) {
			tracker.IdentifiedVisitor().set(userId);
			tracker.setProp("user_id", userId, true);
			this.userId = userId;
			UiUtils.checkLogLevel(1, "Set User Id: " + userId);
		}
	}

	public final void setIdClient(String idClient) {
		// A null or empty id is ignored and deviceId keeps its old value.
		if (tracker != null && idClient != null && !idClient.isEmpty()) {
			ParamOption paramOptions = new ParamOption();
			paramOptions.setPersistent(true);
			this.deviceId = idClient;
			tracker.setParam("idclient", idClient,
					paramOptions);
			UiUtils.checkLogLevel(1, "idClient set using device Id: " + idClient);
		}
	}

	@Override
	public final void didCallPartner(String arg0) {

	}

	/**
	 * Needs tracker to be non-null, since there is no check here. A non-empty message wins over
	 * logType, so log("debug", "") sets the log to "debug", while the secured log always gets
	 * logType.
	 */
	public final void log(String logType, String message) {
		if (message != null && !message.isEmpty()) {
			tracker.setLog(message, null);
		} else {
			tracker.setLog(logType, null);
		}
		tracker.setSecuredLog(logType, null);
	}

	/**
	 * One options flag sets persistence for every param in the call, and each value is cleaned
	 * before it is sent.
	 */
	public final void setParams(HashMap<String, String> params, boolean options) {
		if (tracker == null || params == null) {
			return;
		}
		// Creates the shared cleaner on first use; encodedValueOr depends on it existing.
		if (storage == null) {
			storage = new DispatchingHandler(10);
		}
		ParamOption paramOptions = new ParamOption();
		paramOptions.setPersistent(options);
		Iterator<Entry<String, String>> entries = params.entrySet().iterator();
		while (entries.hasNext()) {
			Entry<String, String> entry = entries.next();
			tracker.setParam(entry.getKey(),
					storage.cleanTitle(entry.getValue()), paramOptions);
		}
	}

	@Override
	public final void saveDidEnd(String arg0) {
	}

	@Override
	public final void sendDidEnd(HitStatus status, String url) {
		// Only play hits are kept, so a URL containing "&a=play" replaces playUrl and every other
		// hit leaves it unchanged.
		if (url.contains("&a=play")) {
			this.playUrl = url;
		}
	}

	@Override
	public final void trackerNeedsFirstLaunchApproval(String arg0) {
	}

	@Override
	public final void errorDidOccur(String arg1) {
		// With throwOnError set, tracker errors surface as RuntimeExceptions on the calling
		// thread; otherwise they are dropped without logging.
		if (UiUtils.throwOnError) {
			throw new RuntimeException("ECHO: " + "[TRACKER ERROR] " + arg1);
		}
	}

	@Override
	public final void warningDidOccur(String warning) {
		UiUtils.checkLogLevel(2, "[TRACKER WARNING] " + warning);
	}

	/**
	 * Changes the caller's map by removing "page", and that removal also applies to the map merged
	 * into defaultProperties.
	 */
	public final void applyProperties(HashMap<String, String> properties) {
		if (properties == null) {
			return;
		}
		if (properties.containsKey("trace")) {
			dt_id = properties.get("trace");
		}
		// Removal only returns a value the first time, so the warning prints at most once however
		// many flags flagsFor yields.
		for (int type : BitFlags.flagsFor(1)) {
			// Remove page name from custom properties
			if (properties.remove("page") != null) {
				UiUtils.checkLogLevel(2,
						"Warning: Please use the method pageView or setCounterName when setting page name. Custom property 'page' has not been set");
			}
		}
		if (tracker != null) {
			setParams(properties, true);
			// Maps input keys to prop names; for example, a bbc_content_type entry is sent as the
			// content_type prop and ml_version as library_version.
			HashMap<String, String> trackerKeys = new HashMap<String, String>();
			trackerKeys.put("app_type", "app_type");
			trackerKeys.put("app_name", "app_name");
			trackerKeys.put("bbc_content_type", "content_type");
			trackerKeys.put("ml_version", "library_version");
			for (Entry<String, String> entry : trackerKeys.entrySet()) {
				if (properties.containsKey(entry.getKey())) {
					tracker.setProp(entry.getValue(),
							properties.get(entry.getKey()), true);
				}
			}
		}
		// Runs even when tracker is null, so properties are still kept as defaults;
		// defaultProperties must already be non-null.
		defaultProperties.putAll(properties);
	}

	/**
	 * Uses the content value when it is non-null and non-empty, otherwise defaultValue, so a
	 * missing key gives cleanTitle(defaultValue). Both storage and contentProperties must be
	 * non-null.
	 */
	public final String encodedValueOr(String key, String defaultValue,
			HashMap<String, String> contentProperties) {
		boolean usePlaylist = (contentProperties.get(key) != null && (contentProperties
				.get(key).length() > 0));
		String encodedValue = storage.cleanTitle(usePlaylist ? contentProperties
				.get(key) : defaultValue);
		return encodedValue;
	}
}
