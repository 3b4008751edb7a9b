package holder;

import app.json.ErrorType;
import app.json.OfflineStatus;
import app.media.MediaSelectorRequest;
import app.playback4.MediaResolutionCallback;
import app.playback4.MediaResolver;
import app.receiver.ConnectionState;
import error.ConnectionError;
import error.ContentNotFoundError;
import service.EventListener;

/**
 * A media selector request's answer to the player: the media's connections, or the selector's
 * error. A selection that failed for want of a network while the device is offline waits for the
 * network to come back (the request's ConnectivityReceiver) and is made again then.
 */
public final class MediaSelectorCallback implements EventListener {

    private final MediaSelectorRequest request;
    private final MediaResolutionCallback callback;

    public MediaSelectorCallback(MediaSelectorRequest request, MediaResolutionCallback callback, Object eventTracker) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onError(MediaResolver connections) {
        callback.mediaResolutionSuccessful(connections);
    }

    @Override
    public void onEvent(ErrorType type) {
        ConnectionState state = request.getConnectionState();
        if (type instanceof OfflineStatus && state != null && !state.connected) {
            state.listener = () -> request.load(callback);
        } else {
            callback.mediaResolutionFailure(type instanceof OfflineStatus ? ConnectionError.INSTANCE : ContentNotFoundError.INSTANCE);
        }
    }
}
