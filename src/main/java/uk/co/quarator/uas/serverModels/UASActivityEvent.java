package uk.co.quarator.uas.serverModels;

import java.util.HashMap;

import api.ApiContext;
import app.key.CacheKey;
import app.analytics2.AnalyticsHub;
import requests.RequestKey;
import proxy.ProxyRequest;
import request.RequestData;
import server.ServerRequest;

/**
 * Activity event built from one of several request shapes. The resource domain always comes from
 * the page type name of an AnalyticsHub made with the client and 23.
 */
public class UASActivityEvent {

    private String resourceDomain;
    private String resourceType;
    private String resourceId;
    private String action;
    private String actionContext;
    private HashMap<String, String> metaData;

    /**
     * Copies type, id, action and metaData from the request, and actionContext stays null. The
     * same map object is held, so a change made through either reference shows in both.
     */
    public UASActivityEvent(RequestData request, ApiContext client) {
        this.resourceDomain =  new AnalyticsHub(client, 23).getPageTypeName();
        this.resourceType = request.resourceType;
        this.resourceId = request.resourceId;
        this.action = request.action;
        this.actionContext = null;
        this.metaData = request.metaData;
    }

    public UASActivityEvent(ServerRequest request, ApiContext client) {
        this.resourceDomain = new AnalyticsHub(client, 23).getPageTypeName();
        throw null;
    }

    public UASActivityEvent(ProxyRequest proxyRequest, ApiContext client) {
        this.resourceDomain = new AnalyticsHub(client, 23).getPageTypeName();
        throw null;
    }

    /**
     * The requestKey's type, id and label become resourceType, resourceId and action, and its
     * params become metaData.
     */
    public UASActivityEvent(RequestKey requestKey, ApiContext client) {
        this.resourceDomain =  new AnalyticsHub(client, 23).getPageTypeName();
        this.resourceType = requestKey.type;
        this.resourceId = requestKey.id;
        this.action = requestKey.label;
        this.actionContext = null;
        this.metaData = requestKey.params;
    }

    /**
     * The key's tag, name and scope become resourceType, resourceId and action, and its params
     * become metaData.
     */
    public UASActivityEvent(CacheKey key, ApiContext client) {
        this.resourceDomain =  new AnalyticsHub(client, 23).getPageTypeName();
        this.resourceType = key.tag;
        this.resourceId = key.name;
        this.action = key.scope;
        this.actionContext = null;
        this.metaData = key.params;
    }

    public String getAction() {
        return action;
    }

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
