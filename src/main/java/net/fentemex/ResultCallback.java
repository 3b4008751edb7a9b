package net.fentemex;

/**
 * FetchTask calls this on the UI thread and skips requests marked as discarded.
 */
public interface ResultCallback {

    /**
     * @param response The {@link Response} representing the result of executing the
     *                 requests and producing either data or an error
     */
    void onResult(Response response);

}
