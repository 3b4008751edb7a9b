/*
 * Shows a URL inside the app as a modal web-view page. It reads the same "url" and optional
 * "statsActionName" payload entries as the external consumer and tracks the click the same way. It
 * then registers a UrlServiceLocator for the URL and announces a modal-page event. That event's
 * NavigationRecord names the same service id string and carries the URL as a parameter.
 */
package uk.co.quarator.solmevan.eventconsumers;

import webview.UrlServiceLocator;

import app.core.LinkTracker;

import java.net.URL;
import java.util.HashMap;

import uk.co.quarator.maf.ApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;

public class OpenUrlInternalEventConsumer implements MAFEventBus.Consumer {

    private MAFEventBus mafEventBus;
    private ApplicationEnvironment applicationEnvironment;

    public OpenUrlInternalEventConsumer(MAFEventBus mafEventBus, ApplicationEnvironment applicationEnvironment) {
        this.mafEventBus = mafEventBus;
        this.applicationEnvironment = applicationEnvironment;
    }

    @Override
    public void eventReceived(MAFEventBus.Event event) {
        // "url" must be a java.net.URL; any other type or a missing entry throws before tracking
        // or navigation.
        String url = ((URL)event.payload.get("url")).toString();

        String statsActionName = (String)event.payload.get("statsActionName");
        if (statsActionName != null) {
            LinkTracker.trackExternalLinkClick(statsActionName, url, this.mafEventBus);
        }

        // params passes the URL to the page as "page_url".
        HashMap<String, String> params = new HashMap<>();
        params.put("page_url", url);
        // The locator is registered before the announce, so it is already in place under the id
        // string that the NavigationRecord refers to.
        applicationEnvironment.registerServiceLocatorForService("WebViewServiceLocator.SERVICE_ID",
                new UrlServiceLocator(url));
        mafEventBus.announce(ShowModalPageEvent.event(new NavigationRecord("webview",
                "WebViewServiceLocator.SERVICE_ID", "WebViewPage", params)));

    }

}
