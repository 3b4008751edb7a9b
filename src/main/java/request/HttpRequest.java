/*
 * Value object for one HTTP request: URL, method, headers, body, cookies, user agent,
 * interceptors, retry count, timeout and a transform pipeline, all held in final fields.
 * HttpRequestBuilder.build creates instances, wrapping headers read-only and rejecting a POST
 * without a body. Equality and hashing cover all ten fields by value, with a null field equal only
 * to null. Two separately built requests with the same contents therefore match as map or set
 * keys. The lists and pipeline are stored by reference, so their contents can still change after
 * construction.
 */
package request;

import app.codec.TransformPipeline;

import java.util.List;
import java.util.Map;

import uk.co.quarator.httpclient.useragent.UserAgent;

public final class HttpRequest {

    public final TransformPipeline parts;
    public final String url;
    public final String method;
    public final Map headers;
    public final UserAgent userAgent;
    public final String body;
    public final List cookies;
    public final int retryCount;
    public final long timeoutMillis;
    public final List interceptors;

    /**
     * The parameter order differs from the field order: headers come before method, and timeout
     * before parts. Because url, method and body are all Strings, passing them in the wrong slots
     * still compiles.
     */
    public HttpRequest(String url, Map headers, String method, String body, List cookies, long timeoutMillis, TransformPipeline parts, UserAgent userAgent, List interceptors, int retryCount) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.userAgent = userAgent;
        this.body = body;
        this.cookies = cookies;
        this.retryCount = retryCount;
        this.timeoutMillis = timeoutMillis;
        this.interceptors = interceptors;
        this.parts = parts;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HttpRequest other = (HttpRequest) o;
        // Primitive fields are compared directly; the reference fields that follow use equals, and
        // null on both sides counts as equal.
        if (timeoutMillis != other.timeoutMillis) return false;
        if (retryCount != other.retryCount) return false;
        if (url != null ? !url.equals(other.url) : other.url != null) return false;
        if (headers != null ? !headers.equals(other.headers) : other.headers != null) return false;
        if (method != null ? !method.equals(other.method) : other.method != null) return false;
        if (body != null ? !body.equals(other.body) : other.body != null) return false;
        if (userAgent != null ? !userAgent.equals(other.userAgent) : other.userAgent != null) return false;
        if (interceptors != null ? !interceptors.equals(other.interceptors) : other.interceptors != null)
            return false;
        if (cookies != null ? !cookies.equals(other.cookies) : other.cookies != null) return false;
        return parts != null ? parts.equals(other.parts) : other.parts == null;
    }

    @Override
    public final int hashCode() {
        // Folds the same ten fields as equals using the usual multiplier of 31, so equal requests
        // hash alike; a null url, for example, seeds result with 0.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (headers != null ? headers.hashCode() : 0);
        result = 31 * result + (method != null ? method.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        // Reduces the 64-bit timeout to 32 bits by XORing its high half into its low half, as
        // Long.hashCode does.
        result = 31 * result + (int) (timeoutMillis ^ (timeoutMillis >>> 32));
        result = 31 * result + (userAgent != null ? userAgent.hashCode() : 0);
        result = 31 * result + (interceptors != null ? interceptors.hashCode() : 0);
        result = 31 * result + retryCount;
        result = 31 * result + (cookies != null ? cookies.hashCode() : 0);
        result = 31 * result + (parts != null ? parts.hashCode() : 0);
        return result;
    }
}
