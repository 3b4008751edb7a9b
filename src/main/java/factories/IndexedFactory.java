package factories;

import io.reactivex.Observable;
import javax.inject.Provider;
import mediaplayer.MediaSelectorHolder;
import mediaplayer.SmpAgentConfig;

/**
 * One provider over three others, picked by index: 1 holds the media selector's two base-URL
 * streams (insecure, secure) with the player's agent config, as PageInjector asks for it. Index 0
 * (AppComponent's media-notification binder, AppComponentRoles.java) is not written while its
 * classes are out of the build.
 */
public final class IndexedFactory implements Provider<Object> {
    public final Provider<?> first;
    public final Provider<?> second;
    public final Provider<?> third;
    public final int index;

    public IndexedFactory(Provider<?> first, Provider<?> second, Provider<?> third, int index) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.index = index;
    }

    @Override
    public Object get() {
        return new MediaSelectorHolder((Observable<?>) first.get(), (Observable<?>) second.get(),
                (SmpAgentConfig) third.get());
    }
}
