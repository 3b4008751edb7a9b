package webview;

/**
 * One WebView cookie to write: its name, the URL it is set for and its domain.
 */
public final class CookieData {
    public final String name;
    public final String url;
    public final String domain;

    public CookieData(String name, String url, String domain) {
        this.name = name;
        this.url = url;
        this.domain = domain;
    }
}
