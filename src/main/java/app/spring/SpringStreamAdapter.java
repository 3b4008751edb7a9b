package app.spring;

import app.config.DispatchingHandler;
import app.device.DeviceIdProvider;
import app.util5.CacheMode;

/**
 * The audience-measurement (BARB) tracker the analytics hub builds: the stream library it measures
 * with (streams, a type-9 DispatchingHandler), the device id, the current stream and content
 * (none until a media is measured) and its settings; enable() and disable() switch it on and off.
 */
public final class SpringStreamAdapter {
    public Object content;
    public boolean active;
    public Object stream;
    public String mediaId;
    public String contentId;
    public String contentName;
    public CacheMode cacheMode;
    public String traceId;
    public boolean adPlaying;
    public boolean ended;
    public DispatchingHandler streams;
    public DeviceIdProvider interactionLog;
    public boolean ignoreShortSessions;
    public boolean requireAllBarb;

    public void enable() {
        active = true;
    }

    public void disable() {
        active = false;
    }
}
