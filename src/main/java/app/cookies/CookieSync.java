/*
 * Reads the WebView cookies stored for the session endpoint URL into a name-to-value map, then
 * either removes all WebView cookies or expires individual names under the domain from
 * resolveCookieDomain, and flushes the cookie store afterwards.
 */
package app.cookies;

import android.webkit.CookieManager;

import app.auth.AuthConfiguration;
import app.auth.FirebaseTokenProvider;
import cookies.CookieWriter;
import session.IdctaConfigRepository;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Clears or expires the WebView cookies of the session endpoint.
 *
 */
public final class CookieSync {


	public final CookieWriter cookieHelper;

	public final AuthConfiguration cookieSettings;

	public final IdctaConfigRepository request;
	public final List domains;

	public CookieSync(final CookieWriter cookieHelper,
			final AuthConfiguration configRepository,
			final IdctaConfigRepository request,
			final List domains) {
		this.cookieHelper = cookieHelper;
		this.cookieSettings = configRepository;
		this.request = request;
		this.domains = domains;
	}

	public final void syncCookies() {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		final String url = this.request.getSessionEndpoints().getUrl();
		final CookieWriter cookieHelper = this.cookieHelper;
		String cookie = null;
		if (CookieManager.getInstance() != null) {
			cookie = CookieManager.getInstance().getCookie(url);
		}
		if (cookie != null) {
			// Pairs are split on "; " and then on "=", keeping only the first two parts: "a=b=c"
			// maps a to b, while "a" or "a=" is skipped.
			for (final String str : cookie.split("; ")) {
				final String[] split2 = str.split("=");
				if (split2.length > 1) {
					hashMap.put(split2[0], split2[1]);
				}
			}
		}
		// The configuration passed to the constructor must be a FirebaseTokenProvider or this cast
		// throws ClassCastException.
		final FirebaseTokenProvider tokenProvider = (FirebaseTokenProvider) this.cookieSettings;
		final ArrayList cookies = new ArrayList();
		final String resolveCookieDomain = resolveCookieDomain();
		if (cookies.isEmpty()) {
			// Cookies are removed only when the token holder is not hybrid.
			if (!tokenProvider.tokenHolder.isHybrid()) {
				if (CookieManager.getInstance() != null) {
					CookieManager.getInstance()
							.removeAllCookies(null);
				}
			}
		} else {
			for (final String str2 : hashMap.keySet()) {
				if (!cookies.contains(str2)) {
					// The domain gets a leading dot, e.g. ".broadcaster.example".
					cookieHelper.expireCookie(
							this.request.getSessionEndpoints().getUrl(),
							str2, "." + resolveCookieDomain);
				}
			}
		}
		if (CookieManager.getInstance() != null) {
			CookieManager.getInstance().flush();
		}
	}

	public final String resolveCookieDomain() {
		final ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("broadcaster.example");
		arrayList.add("broadcaster-global.example");
		try {
			final String host = new URI(
					this.request.getSessionEndpoints().getUrl()).getHost();
			// Domains are tried in list order: host "session.broadcaster.example" yields
			// "broadcaster.example", a host matching neither gives null, and an unparsable URL
			// falls back to "broadcaster.example".
			for (final String next : arrayList) {
				if (host.contains(next)) {
					return next;
				}
			}
			return null;
		} catch (URISyntaxException unused) {
		}
		return "broadcaster.example";
	}
}
