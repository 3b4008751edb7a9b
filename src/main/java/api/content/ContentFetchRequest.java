/*
 * Builds a GET request that fetches content by its id, under the base endpoint from the
 * superclass. The kind field picks which path the id is put into.
 */
package api.content;

import scheduling.Scheduler;

import api.AuthFlow;

import app.datafetch.ResponseHandler;
import app.datafetch.UnavailableDataFetcher;

import request.HttpRequest;
import request.HttpRequestBuilder;

import java.util.HashMap;

public final class ContentFetchRequest extends UnavailableDataFetcher {
    /**
     * Selects the path in buildRequest: 0 is a deck, 1 a topic, 2 an exam spec's topics, and any
     * other value a "pos" entry's topics.
     */
    public int kind;
    public final String contentID;

    public ContentFetchRequest(String id, AuthFlow authFlow, int[] levels, ResponseHandler responseHandler, int kind) {
        super(authFlow, levels, responseHandler);
        this.kind = kind;
        this.contentID = id;
    }

    public ContentFetchRequest(String id, AuthFlow authFlow, int[] levels) {
        // Uses the default scheduler as the response handler and kind 0, so this form always
        // requests a deck.
        this(id, authFlow, levels, Scheduler.defaultScheduler(), 0);
    }

    @Override
    public final HttpRequest buildRequest() {
        HttpRequestBuilder httpRequestBuilder;
        int i = this.kind;
        String contentId = this.contentID;
        switch (i) {
            case 0:
                // Only the deck request sends an Accept header asking for the MAF JSON media type.
                // The other kinds send no extra headers.
                HashMap<String, String> hashMap = new HashMap<String, String>(1);
                hashMap.put("Accept", "application/vnd.bbc.maf+json");
                httpRequestBuilder = HttpRequestBuilder.fromUrl(getBaseEndpoint() + "/decks/" + contentId);
                httpRequestBuilder.headers.putAll(hashMap);
                httpRequestBuilder.method = "GET";
                return httpRequestBuilder.build();
            case 1:
                httpRequestBuilder = HttpRequestBuilder.fromUrl(getBaseEndpoint() + "/topics/" + contentId);
                httpRequestBuilder.method = "GET";
                return httpRequestBuilder.build();
            case 2:
                httpRequestBuilder = HttpRequestBuilder.fromUrl(getBaseEndpoint() + "/examspecs/" + contentId + "/topics");
                httpRequestBuilder.method = "GET";
                return httpRequestBuilder.build();
            // Any kind other than 0, 1 or 2 lands here, including negative values.
            default:
                httpRequestBuilder = HttpRequestBuilder.fromUrl(getBaseEndpoint() + "/pos/" + contentId + "/topics");
                httpRequestBuilder.method = "GET";
                return httpRequestBuilder.build();
        }
    }
}
