/*
 * Outcome callback for media resolution: a MediaError on failure, or the MediaResolver itself on
 * success.
 */
package app.playback4;

import error.MediaError;

public interface MediaResolutionCallback {
    void mediaResolutionFailure(MediaError mediaError);

    void mediaResolutionSuccessful(MediaResolver mediaResolver);
}
