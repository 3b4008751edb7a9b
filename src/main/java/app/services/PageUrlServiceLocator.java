package app.services;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;

import uk.co.quarator.httpclient.useragent.UserAgent;
import uk.co.quarator.maf.CheckListPageViewModelAdapter;
import uk.co.quarator.maf.HorizontalPageViewModelAdapter;
import uk.co.quarator.maf.VerticalCardStreamPageViewModelAdapter;
import uk.co.quarator.maf.services.DataFetchingService;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.services.datafetching.NetworkRequest;
import uk.co.quarator.maf.view.PageViewModelAdapter;

/**
 * Locates the service of a framework page whose service id is its address (a promo's long article,
 * the pages of a horizontal pager): the page JSON is fetched from it and adapted by its kind,
 * "pages" a horizontal pager, "categories" a manage list, "items" a card stream.
 */
public final class PageUrlServiceLocator implements ServiceLocatorRegistry.DynamicServiceLocator {
    private final UserAgent userAgent;
    private final VerticalCardStreamPageViewModelAdapter cardStreamAdapter;

    public PageUrlServiceLocator(UserAgent userAgent, VerticalCardStreamPageViewModelAdapter cardStreamAdapter) {
        this.userAgent = userAgent;
        this.cardStreamAdapter = cardStreamAdapter;
    }

    @Override
    public boolean canLocateServiceForId(String serviceId) {
        return serviceId != null && (serviceId.startsWith("http://") || serviceId.startsWith("https://"));
    }

    @Override
    public void locateService(String serviceId, Callback callback) {
        try {
            callback.serviceLocated(new DataFetchingService(new NetworkRequest(userAgent, new URL(serviceId)), this::adapt));
        } catch (MalformedURLException e) {
            callback.serviceLocationFailed();
        }
    }

    private void adapt(byte[] data, PageViewModelAdapter.Callback callback) {
        PageViewModelAdapter adapter = cardStreamAdapter;
        try {
            JSONObject page = new JSONObject(new String(data));
            if (page.has("pages")) {
                adapter = new HorizontalPageViewModelAdapter();
            } else if (page.has("categories")) {
                adapter = new CheckListPageViewModelAdapter();
            }
        } catch (JSONException e) {
            callback.failure();
            return;
        }
        adapter.adapt(data, callback);
    }
}
