/*
 * Fills a TelleNiaArticleFragment's mediaCellPlugin with a ContentItemMapper built from an
 * AppComponent's context and providers. The constructor builds two providers per instance:
 * viewModelProvider from the player caches and factoryProvider, and injectorBuilder from
 * contextModule, bindingProvider, injectorProvider and the primary selector.
 */
package app.di;

import java.util.Collections;

import app.tellenia.TelleNiaArticleFragment;
import app.di2.DelegateFactory;
import app.di2.SingletonProvider;
import app.authsettings.ViewModelFactory;
import app.item.ContentItemMapper;
import imaging.ImageTransformer;
import javax.inject.Provider;
import mediaplayer.MediaSelectorHolder;
import mediaplayer.MediaPlayerController;
import mediaplayer.MediaPlayerOption;
import mediaplayer.PlayRequestCreator;
import mediaplayer.ProviderFactory;
import mediaplayer.SmpViewModel;
import app.di2.InstanceProvider;
import smp.player.SmpPlayerFactory;

/**
 * Injects TelleNiaArticleFragment instances only.
 */
public final class PageInjector implements dagger.android.AndroidInjector {

    /**
     * Kept for its context in inject; ComponentHolder gives each PageInjector it creates the same
     * component.
     */
    public final AppComponent appComponent;
    public final Provider viewModelProvider;
    public final ProviderFactory injectorBuilder;

    @Override
    public void inject(final Object container) {
        // Any other container type throws ClassCastException here.
        final TelleNiaArticleFragment holder = (TelleNiaArticleFragment) container;
        // viewModelProvider.get() must return a MediaSelectorHolder for the cast, and the
        // ViewModelFactory maps only SmpViewModel, to injectorBuilder.
        final AppComponent c = this.appComponent;
        // Each call builds a new mapper graph. Only viewModelProvider is shared across calls.
        holder.mediaCellPlugin = new ContentItemMapper(
                new ImageTransformer(c.context),
                new MediaPlayerController(
                        new PlayRequestCreator(
                            ModuleProvider.readAppName(c.context),
                            new AvStatsTracker(),
                            new MediaPlayerOption(),
                            c.context,
                            (MediaSelectorHolder) this.viewModelProvider.get()
                        ),
                        new ViewModelFactory(Collections.<Class<?>, Provider<?>>singletonMap(SmpViewModel.class, this.injectorBuilder))
                )
        );
    }

    public PageInjector(final AppComponent appComponent) {
        this.appComponent = appComponent;
        MediaSelectorProvider smallCache = SmpPlayerFactory.smallCache;
        MediaSelectorProvider largeCache = SmpPlayerFactory.largeCache;
        ModuleProvider factoryProvider = this.appComponent.factoryProvider;
        // This is binder.factory.ProviderFactory; injectorBuilder uses the imported
        // mediaplayer.ProviderFactory.
        Provider anonFactory = new binder.factory.ProviderFactory(
                smallCache,
                largeCache,
                factoryProvider, 1
        );
        Object uninitialized = DelegateFactory.UNINITIALIZED;
        // Wraps the factory in a DelegateFactory starting at the UNINITIALIZED marker unless it is
        // already a DelegateFactory or SingletonProvider; the result is shared by every inject
        // call on this PageInjector.
        if (!(anonFactory instanceof DelegateFactory) && !(anonFactory instanceof SingletonProvider)) {
            DelegateFactory delegateFactory = new DelegateFactory();
            delegateFactory.instance = DelegateFactory.UNINITIALIZED;
            delegateFactory.factory = anonFactory;
            anonFactory = delegateFactory;
        }
        this.viewModelProvider = anonFactory;
        InstanceProvider contextModule = this.appComponent.contextModule;
        Provider bindingProvider = this.appComponent.bindingProvider;
        ModuleProvider injectorProvider = this.appComponent.injectorProvider;
        MediaSelectorProvider primary = Providers.primary;
        // Reads fields the AppComponent constructor set, so the component must be fully built
        // before a PageInjector is made.
        this.injectorBuilder = new ProviderFactory(
                contextModule,
                bindingProvider,
                injectorProvider,
                primary, 0
        );
    }
}
