// Left out of the build: the player view model's factory of app.di.PageInjector as the first commit
// has it: ProviderFactory kind 0 (mediaplayer.SmpViewModel on the component's player,
// bindingProvider, and its notification binding, injectorProvider), which the media controller's
// ViewModelFactory maps SmpViewModel to. The player and its notification binding are out of the
// build (AppComponentRoles.java). To bring it in, move the field, the lines below and the map entry
// back into PageInjector.java.
package app.di;

import java.util.Collections;

import app.di2.InstanceProvider;
import javax.inject.Provider;
import mediaplayer.ProviderFactory;
import mediaplayer.SmpViewModel;

public final class PageInjector implements dagger.android.AndroidInjector {

    public final ProviderFactory injectorBuilder;

    // in inject(): new ViewModelFactory(Collections.singletonMap(SmpViewModel.class, this.injectorBuilder))

    public PageInjector(final AppComponent appComponent) {
        InstanceProvider contextModule = this.appComponent.contextModule;
        Provider bindingProvider = this.appComponent.bindingProvider;
        ModuleProvider injectorProvider = this.appComponent.injectorProvider;
        MediaSelectorProvider primary = Providers.primary;
        // Index 0 is passed here; AppComponent builds its ProviderFactory with index 1.
        this.injectorBuilder = new ProviderFactory(
                contextModule,
                bindingProvider,
                injectorProvider,
                primary, 0
        );
    }
}
