/*
 * Base request holding an endpoint and an auth flag; every subclass gets the content type
 * application/json, set in the constructor.
 */
package remotedata;

public abstract class JsonRequest {
    public final String contentType;
    public final String endpoint;
    public final boolean requiresAuth;

    public JsonRequest(String str, boolean z) {
        this.endpoint = str;
        this.contentType = "application/json";
        this.requiresAuth = z;
    }
}
