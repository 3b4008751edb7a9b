/*
 * Builds one of two requests from an id and a payload whose type depends on kind. Kind 0 posts
 * quiz answers as JSON. Any other kind sends a GET for exam specs, filtered by a nation id given
 * as the payload.
 */
package api.content;

import scheduling.Scheduler;

import api.AuthFlow;

import app.datafetch.ResponseHandler;
import app.datafetch.UnavailableDataFetcher;

import app.model.StatusInfo;

import request.HttpRequest;
import request.HttpRequestBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuizAnswersRequest extends UnavailableDataFetcher {
    public int kind;
    public final String contentID;
    /**
     * Must be a List of StatusInfo when kind is 0 and a String otherwise, or the casts in
     * buildRequest fail with ClassCastException.
     */
    public final Object payload;

    public QuizAnswersRequest(String id, Object payload, AuthFlow authFlow, int[] levels, ResponseHandler responseHandler, int kind) {
        super(authFlow, levels, responseHandler);
        this.kind = kind;
        this.contentID = id;
        this.payload = payload;
    }

    public QuizAnswersRequest(String id, List entry, AuthFlow authFlow, int[] levels) {
        // Passes a list payload with kind 0, so this form always builds the answer POST.
        this(id, entry, authFlow, levels, Scheduler.defaultScheduler(), 0);
    }

    @Override
    public final HttpRequest buildRequest() throws JSONException {
        String baseQuery;
        int i = this.kind;
        String contentId = this.contentID;
        Object object = this.payload;
        switch (i) {
            case 0:
                HashMap<String, String> hashMap = new HashMap<String, String>(1);
                hashMap.put("Content-Type", "application/json");
                HttpRequestBuilder httpRequestBuilder = HttpRequestBuilder.fromUrl(getBaseEndpoint() + "/quizzes/" + contentId + "/answers");
                httpRequestBuilder.headers.putAll(hashMap);
                httpRequestBuilder.method = "POST";
                // Unchecked cast: elements that are not StatusInfo only fail when list.get is read
                // inside the loop.
                List<StatusInfo> list = (List) object;
                JSONObject root = new JSONObject();
                JSONObject quiz = new JSONObject();
                JSONObject questions = new JSONObject();
                // Keys questions by their list position as strings. For example, two answers give
                // {"quiz":{"questions":{"0":{"selectedAnswers":[m0]},"1":{"selectedAnswers":[m1]}}}}.
                // An empty list posts an empty questions object.
                for (int index = 0; index < list.size(); index++) {
                    StatusInfo statusInfo = list.get(index);
                    JSONArray jSONArray = new JSONArray();
                    // Each question carries exactly one selected answer, the status message.
                    jSONArray.put(statusInfo.message);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("selectedAnswers", jSONArray);
                    questions.put(String.valueOf(index), jSONObject);
                } 
                quiz.put("questions", questions);
                root.put("quiz", quiz);
                httpRequestBuilder.body = root.toString();
                return httpRequestBuilder.build();
            default:
                // Holds a single parameter, so the order in which the HashMap hands out its keys
                // does not change the query.
                HashMap<String, String> queryParams = new HashMap<String, String>(2);
                queryParams.put("nationId", (String) object);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getBaseEndpoint());
                stringBuilder.append("/pos/");
                stringBuilder.append(contentId);
                stringBuilder.append("/examspecs?");
                baseQuery = stringBuilder.toString();
                String query;
                try {
                    StringBuilder queryBuilder = new StringBuilder(queryParams.size() * 8);
                    Iterator<String> iterator = queryParams.keySet().iterator();
                    while (iterator.hasNext()) {
                        String str = iterator.next();
                        // A parameter whose value is null is left out entirely. With a null nation
                        // id the query is empty, and the URL ends at "/examspecs?".
                        if (queryParams.get(str) != null) {
                            // Both name and value are URL-encoded as UTF-8. For example, a value
                            // "a b" is sent as "a+b".
                            queryBuilder.append(URLEncoder.encode(str, "UTF-8"));
                            queryBuilder.append("=");
                            queryBuilder.append(URLEncoder.encode(queryParams.get(str), "UTF-8"));
                            if (iterator.hasNext())
                                queryBuilder.append("&"); 
                        } 
                    } 
                    query = queryBuilder.toString();
                } catch (UnsupportedEncodingException unsupportedEncodingException) {
                    query = null;
                } 
                // baseQuery already ends with "?", so the encoded pairs follow it directly, for
                // example ".../pos/ID/examspecs?nationId=X".
                String url = baseQuery + query;
                HttpRequestBuilder getRequestBuilder = HttpRequestBuilder.fromUrl(url);
                getRequestBuilder.method = "GET";
                return getRequestBuilder.build();
        } 
    }
}
