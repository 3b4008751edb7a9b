/*
 * Contract for a page view model source: a fetch ends in success, noResponse or invalidResponse,
 * and a push reports success or failure.
 */
package uk.co.quarator.maf.services;

import uk.co.quarator.maf.view.PageViewModel;

public interface Service {

    void fetchPageViewModel(final ServiceFetchListener listener);

    void pushPageViewModel(PageViewModel pageViewModel, ServicePushListener listener);

    interface ServiceFetchListener {

        void success(PageViewModel pageViewModel);

        void noResponse();

        void invalidResponse();

    }

    interface ServicePushListener {

        void success();

        void failure();

    }
}
