package binder.factory;

import app.di2.ProviderBinding;
import mediaplayer.EditModeState;
import mediaplayer.MediaSelectorHolder;
import app.di.ModuleProvider;
import app.notification.PlaybackActionListener;
import app.notification.ReceiverState;
import providers.Provider;
import app.reactive.ObservableSource;

/**
 * One binding class for two products, chosen by kind. Kind 0 builds a PlayConsumer, and any other
 * value builds a MediaSelectorHolder.
 */
public final class ProviderFactory implements ProviderBinding {
    public final Provider providerOne;
    public final Provider providerThree;
    public final Provider providerTwo;
    public final int kind;

    public ProviderFactory(ProviderBinding providerBinding, ProviderBinding providerBinding2, ModuleProvider moduleProvider, int i) {
        this.kind = i;
        this.providerOne = providerBinding;
        this.providerTwo = providerBinding2;
        this.providerThree = moduleProvider;
    }

    @Override
    public final Object get() {
        // Every get() asks all three providers again. The casts throw ClassCastException if the
        // providers supply other types for this kind.
        switch (this.kind) {
            case 0:
                return new PlayConsumer((ChapterPageSet) this.providerOne.get(), (PlaybackActionListener) this.providerTwo.get(), (ReceiverState) this.providerThree.get());
            default:
                return new MediaSelectorHolder((ObservableSource) this.providerOne.get(), (ObservableSource) this.providerTwo.get(), (EditModeState) this.providerThree.get());
        }
    }
}
