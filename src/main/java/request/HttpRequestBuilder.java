/*
 * Mutable builder for HttpRequest. Start from fromUrl or fromRequest, adjust the public fields,
 * optionally append transformers with addPart, then call build. Defaults are GET, zero timeout,
 * zero retries, and an empty header map, cookie list and pipeline; userAgent, body and
 * interceptors start null. addPart returns a new builder that shares this one's headers, cookies
 * and interceptors but holds its own pipeline. Callers must continue with the returned builder.
 */
package request;

import app.codec.TransformPipeline;
import app.codec.Transformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.quarator.httpclient.useragent.UserAgent;

public final class HttpRequestBuilder {
    public String url;
    public Map headers;
    public String method;
    public String body;
    public long timeoutMillis;
    public UserAgent userAgent;
    public List cookies;
    public List interceptors;
    public int retryCount;
    public TransformPipeline parts;

    public HttpRequestBuilder() {
        //set default values
        headers = new HashMap();
        method = "GET";
        timeoutMillis = 0L;
        parts = new TransformPipeline(new ArrayList());
        retryCount = 0;
        cookies = new ArrayList();
    }

    public static HttpRequestBuilder fromUrl(String url0) {
        // Rejects a null URL up front; the bare constructor leaves url null and build does not
        // check it.
        if (url0 == null) {
            throw new IllegalArgumentException("Url cannot be null!");
        }
        HttpRequestBuilder builder = new HttpRequestBuilder();
        builder.url = url0;
        return builder;
    }

    public static HttpRequestBuilder fromRequest(HttpRequest oldRequest) {
        HttpRequestBuilder builder = new HttpRequestBuilder();
        builder.url = oldRequest.url;
        // Headers are copied into this builder's own new map, so they stay editable even though
        // build handed oldRequest a read-only view. Cookies, interceptors and the pipeline are
        // shared by reference with oldRequest.
        builder.headers.putAll(oldRequest.headers);
        builder.method = oldRequest.method;
        builder.body = oldRequest.body;
        builder.timeoutMillis = oldRequest.timeoutMillis;
        builder.parts = oldRequest.parts;
        builder.userAgent = oldRequest.userAgent;
        builder.interceptors = oldRequest.interceptors;
        builder.retryCount = oldRequest.retryCount;
        builder.cookies = oldRequest.cookies;
        return builder;
    }

    public final HttpRequest build() {
        // Only an exact "POST" method needs a body; a null method would throw NullPointerException
        // on this comparison.
        if (method.equals("POST") && body == null) {
            throw new IllegalStateException("Body must be set on POST request!");
        }

        // The read-only wrapper is a view over the builder's map, so later puts on this builder
        // still show up in requests already built.
        return new HttpRequest(
                url,
                Collections.unmodifiableMap(headers),
                method,
                body,
                cookies,
                timeoutMillis,
                parts,
                userAgent,
                interceptors,
                retryCount
        );
    }

    /**
     * Copies the current transformer list, appends transformer at the end and wraps the result in
     * a new pipeline, leaving the receiver's pipeline untouched. For example, with parts [a, b],
     * addPart(c) yields a builder holding [a, b, c] while this one keeps [a, b].
     */
    public final HttpRequestBuilder addPart(Transformer transformer) {
        List list0 = new ArrayList(parts.transformers);
        list0.add(transformer);
        TransformPipeline pipe = new TransformPipeline(list0);
        HttpRequestBuilder builder = new HttpRequestBuilder();
        builder.url = url;
        // These assignments replace the fresh default header map and cookie list with this
        // builder's references, so edits through either builder affect both.
        builder.headers = headers;
        builder.method = method;
        builder.body = body;
        builder.timeoutMillis = timeoutMillis;
        builder.parts = pipe;
        builder.userAgent = userAgent;
        builder.interceptors = interceptors;
        builder.retryCount = retryCount;
        builder.cookies = cookies;
        return builder;
    }
}
