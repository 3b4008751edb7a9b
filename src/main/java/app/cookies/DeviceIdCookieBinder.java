package app.cookies;

import app.analytics2.AnalyticsHub;
import app.device.DeviceIdProvider;

/**
 * The comScore tracker's device-id cookie setting, as the analytics hub builds it: the device id,
 * the web views' cookie store (a kind-12 hub over the CookieManager) and whether web-view cookies
 * are on (the config's webview_cookies_enabled).
 */
public final class DeviceIdCookieBinder {
    public final DeviceIdProvider deviceId;
    public final AnalyticsHub cookieStore;
    public final boolean enabled;

    public DeviceIdCookieBinder(DeviceIdProvider deviceId, AnalyticsHub cookieStore, boolean enabled) {
        this.deviceId = deviceId;
        this.cookieStore = cookieStore;
        this.enabled = enabled;
    }
}
