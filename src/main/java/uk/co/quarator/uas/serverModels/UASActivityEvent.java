/*
 * Flattens three different source objects into the same five strings plus a metadata map, which
 * are read only through getters. Every constructor takes the domain from client.getValue(), leaves
 * actionContext null, and stores the given map itself rather than a copy, so later changes to it
 * show through getMetaData.
 */
package uk.co.quarator.uas.serverModels;

import java.util.HashMap;

import app.key.CacheKey;
import domain.ResourceDomain;
import requests.RequestKey;
import request.RequestData;

/**
 * Activity event built from one of several request shapes. The resource domain always comes from
 * the domain's name.
 */
public class UASActivityEvent {

    private String resourceDomain;
    private String resourceType;
    private String resourceId;
    private String action;
    private String actionContext;
    private HashMap<String, String> metaData;

    /**
     * Copies the same-named fields of the request; a null request or client throws
     * NullPointerException.
     */
    public UASActivityEvent(RequestData request, ResourceDomain client) {
        this.resourceDomain = client.getValue();
        this.resourceType = request.resourceType;
        this.resourceId = request.resourceId;
        this.action = request.action;
        this.actionContext = null;
        this.metaData = request.metaData;
    }

    /**
     * Maps type to resourceType, id to resourceId, label to action and params to metaData.
     */
    public UASActivityEvent(RequestKey requestKey, ResourceDomain client) {
        this.resourceDomain = client.getValue();
        this.resourceType = requestKey.type;
        this.resourceId = requestKey.id;
        this.action = requestKey.label;
        this.actionContext = null;
        this.metaData = requestKey.params;
    }

    /**
     * Maps tag to resourceType, name to resourceId, scope to action and params to metaData.
     */
    public UASActivityEvent(CacheKey key, ResourceDomain client) {
        this.resourceDomain = client.getValue();
        this.resourceType = key.tag;
        this.resourceId = key.name;
        this.action = key.scope;
        this.actionContext = null;
        this.metaData = key.params;
    }

    public String getAction() {
        return action;
    }

    /**
     * Returns null for every instance built by these constructors.
     */
    public String getActionContext() {
        return actionContext;
    }

    public HashMap<String, String> getMetaData() {
        return metaData;
    }

    public String getResourceDomain() {
        return resourceDomain;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }
}
