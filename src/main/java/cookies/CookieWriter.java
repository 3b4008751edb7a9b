/*
 * Expires a WebView cookie by writing it again with an empty value, a Domain, a root Path and an
 * Expires time formatted as a GMT date, then flushing the cookie store.
 */
package cookies;

import android.webkit.CookieManager;

import webview.CookieData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class CookieWriter {
    public CookieWriter() {
    }

    public void expireCookie(String name, String url, String urlWithoutProtocol) {
        final CookieData cookie = new CookieData(name, url, urlWithoutProtocol);
        Date expiredDate = new Date();
        // Expiry is set 100 ms after now. Because the format drops milliseconds, a clock at
        // 10:15:30.950 gives 10:15:31.050, which prints as 10:15:31.
        long expiredTime = expiredDate.getTime() + 100;
        expiredDate.setTime(expiredTime);
        // Locale.US keeps day and month names in English whatever the device language, and the
        // zone is forced to GMT to match the printed "zzz".
        final DateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zzz", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        if (CookieManager.getInstance() != null) {
            CookieManager.getInstance().setCookie(cookie.url, cookie.name + "="
                                                                            + "; Domain="
                                                                            + cookie.domain
                                                                            + "; Path=/; Expires="
                                                                            + sdf.format(expiredDate) + ";");
        }
        // Flushing after setCookie makes the store persist the expired entry.
        if (CookieManager.getInstance() != null) {
            CookieManager.getInstance().flush();
        }
    }
}
