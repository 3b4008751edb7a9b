/*
 * Mutable holder whose public fields are filled in and then turned into a RequestKey or a
 * RequestData carrying the same four values. params stays null unless set, and the same map object
 * is passed to whichever result is built, so RequestKey keeps a reference to it.
 */
package requests;

import java.util.HashMap;

import request.RequestData;

public final class RequestKeyBuilder {

    public String id;
    public String type;
    public String label;
    public HashMap params = null;

    public RequestKeyBuilder() {
    }

    public final RequestKey build() {
        return new RequestKey(id, type, label, params);
    }

    public final RequestData toRequestData() {
        return new RequestData(id, type, label, params);
    }
}
