/*
 * Exposes a SubtitlesHolder and accepts an Interceptor as the surface state listener.
 */
package subtitles.surface;

import listeners.Interceptor;

import uk.co.quarator.smpan.ui.subtitle.SubtitlesHolder;

public interface SubtitlesSurface {
    SubtitlesHolder subtitlesHolder();

    void setSurfaceStateListener(Interceptor interceptor);
}
