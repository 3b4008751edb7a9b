/*
 * Declares one operation that selects media, given an AnalyticsHub and an EventListener consumer.
 */
package uk.co.quarator.mediaselector;

import app.analytics2.AnalyticsHub;

import service.EventListener;

public interface MediaSelectorClient {

	public void selectMedia(AnalyticsHub analyticsHub, EventListener consumer);
	
}
