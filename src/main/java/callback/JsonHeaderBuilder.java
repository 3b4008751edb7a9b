/*
 * Returns a rebuilt HTTP request with extra headers: a StatParams map made from this builder, plus
 * a JSON Content-Type when the method is POST.
 */
package callback;

import app.core.StatParams;
import java.util.HashMap;
import request.HttpRequest;
import request.HttpRequestBuilder;

public final class JsonHeaderBuilder {
    public final String jsonContentType;

    public JsonHeaderBuilder(String jsonContentType) {
        this.jsonContentType = jsonContentType;
    }

    public final HttpRequest withJsonHeaders(HttpRequest httpRequest) {
        HashMap statParams = new StatParams(this);
        // The comparison is case-sensitive, so only the exact string POST gets the JSON content
        // type.
        if (httpRequest.method.equals("POST")) {
            statParams.put("Content-Type", "application/json");
        }
        HttpRequestBuilder fromRequest = HttpRequestBuilder.fromRequest(httpRequest);
        // putAll replaces any copied header with the same name by the value from this map.
        fromRequest.headers.putAll(statParams);
        return fromRequest.build();
    }
}
