package binder.factory;

import app.di2.ProviderBinding;
import app.functions.ContextWrapper;
import io.reactivex.Observable;
import javax.inject.Provider;
import mediaplayer.MediaSelectorHolder;
import mediaplayer.SmpAgentConfig;
import app.di.ModuleProvider;
import app.notification.PlaybackActionListener;
import app.notification.ReceiverState;

/**
 * One binding class for two products, chosen by kind. Kind 0 builds the notification's
 * ServiceController, and any other value builds a MediaSelectorHolder (the media selector's two
 * base-URL streams, insecure and secure, with the player's agent config).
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
                return new ServiceController((ContextWrapper) this.providerOne.get(), (PlaybackActionListener) this.providerTwo.get(), (ReceiverState) this.providerThree.get());
            default:
                return new MediaSelectorHolder((Observable) this.providerOne.get(), (Observable) this.providerTwo.get(), (SmpAgentConfig) this.providerThree.get());
        }
    }
}
