package configfetch;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import api.AuthFlow;
import api.AuthFlowHolder;
import app.config3.LegacyHelper;
import app.config3.SolmevanPreference;
import auth.callback.ImageResponse;
import auth.callback.LoadError;
import request.HttpRequest;
import request.HttpRequestBuilder;
import uk.co.quarator.maf.services.datafetching.DataFetcher;

/**
 * Fetches the app config from the config service: {base endpoint}/android/{app version}/config.json.
 * <ul>
 * <li>A config downloaded is kept for this app version and handed on.</li>
 * <li>When the service answers without one (an error status), the config on the device is used:
 * the copy kept for this version, else the bundled one.</li>
 * <li>When the service cannot be reached the fetch fails, so the start shows the no-network page;
 * its retry fetches again.</li>
 * </ul>
 * The listener is called on the main thread.
 */
public final class Download implements DataFetcher {

    public final BitesizeFileClient fileClient;
    public final String appVersion;
    public final SolmevanPreference preferences;
    public final AuthFlow endpoint;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public Download(BitesizeFileClient fileClient, String appVersion, SolmevanPreference preferences, AuthFlow endpoint) {
        this.fileClient = fileClient;
        this.appVersion = appVersion;
        this.preferences = preferences;
        this.endpoint = endpoint;
    }

    @Override
    public void fetch(final DataFetcherListener listener) {
        AuthFlowHolder service = (AuthFlowHolder) endpoint;
        HttpRequest request = HttpRequestBuilder.fromUrl(service.flowName + "/android/" + appVersion + "/config.json").build();
        service.flow.load(request, response -> downloaded(response, listener), error -> notDownloaded(error, listener));
    }

    private void downloaded(ImageResponse response, DataFetcherListener listener) {
        byte[] data = response.data;
        SharedPreferences prefs = ((LegacyHelper) preferences).preferences;
        prefs.edit()
                .putString(BitesizeFileClient.CONFIG_VERSION_KEY, appVersion)
                .putString(BitesizeFileClient.CONFIG_KEY, new String(data, StandardCharsets.UTF_8))
                .apply();
        mainThread.post(() -> listener.success(data));
    }

    private void notDownloaded(LoadError error, DataFetcherListener listener) {
        // Only a reply from the service (it carries a response) lets the app start on the config it has.
        final byte[] onDevice = error.response != null ? fileClient.read() : null;
        mainThread.post(() -> {
            if (onDevice != null) {
                listener.success(onDevice);
            } else {
                listener.failed();
            }
        });
    }
}
