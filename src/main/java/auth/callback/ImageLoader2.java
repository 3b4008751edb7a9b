package auth.callback;

import request.HttpRequest;

/**
 * Loads requests and reports through either the success or the error callback. validate returns a
 * LoadFailure for a request.
 */
public interface ImageLoader2 {
    /**
     * Loads the given {@link HttpRequest} and responds through either the {@link SuccessCallback}
     * or the {@link ErrorCallback}.
     * @param request the request to load
     * @param onSuccess the SuccessCallback that is triggered via successful load
     * @param onError the ErrorCallback that is triggered via unsuccessful load
     * @return the resulting {@link Cancellable}
     */
    Cancellable load(HttpRequest request, SuccessCallback onSuccess, ErrorCallback onError);

    /**
     * @param request the request to check
     * @return the resulting {@link LoadFailure}
     */
    LoadFailure validate(HttpRequest request);
}
