package app.dashboard2;

import api.AuthFlow;
import app.datafetch.ResponseHandler;
import app.datafetch.UnavailableDataFetcher;
import request.HttpRequest;
import request.HttpRequestBuilder;

/**
 * The user's saved decks and study guides on the personalisation service: GET /your/content, in
 * the API version the caller sets. The body is {data:[{id,label,type,created,programmeOfStudy}]}.
 */
public final class YourContentRequest extends UnavailableDataFetcher {
    public String apiVersion;

    public YourContentRequest(AuthFlow authFlow, int[] retryTimes, ResponseHandler responseHandler) {
        super(authFlow, retryTimes, responseHandler);
    }

    @Override
    public HttpRequest buildRequest() {
        HttpRequestBuilder builder = HttpRequestBuilder.fromUrl(getBaseEndpoint() + "/your/content");
        if (apiVersion != null) {
            builder.headers.put("X-API-Version", apiVersion);
        }
        builder.method = "GET";
        return builder.build();
    }
}
