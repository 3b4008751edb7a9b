// Left out of the build: the parts of app.di.AppComponent that build the providers of the media
// classes (player, media session, notification), as the first commit has them with the dagger names
// restored (imports and class header included). Those classes are not in the build yet (the
// article screen's injector factory, activityInjector, and factoryProvider are). To bring a part
// in, move it back into AppComponent.java and mend it there.
package app.di;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.di2.InstanceProvider;
import app.di2.ProviderLists;
import app.di2.SetFactory;
import app.di2.SingletonProvider;
import app.smp.SmpProvider;
import factories.IndexedFactory;
import javax.inject.Provider;
import injection.InjectableBase;
import mediaplayer.Constants;
import mediaplayer.ProviderFactory;

/**
 * Holder of injectable objects.
 */
public final class AppComponent  implements dagger.android.AndroidInjector {

    public final Context context;
    public final InstanceProvider contextModule;
    public final Provider bindingProvider;
    public final ModuleProvider injectorProvider;

    /**
     * The providers are built in dependency order. Each one wraps providers created before it, so
     * they cannot be reordered freely.
     */
    public AppComponent(final Context context) {
        // (context, activityInjector, contextModule and factoryProvider are in AppComponent.java)
        int initialSize = SetFactory.INITIAL_SIZE;
        ProviderLists lists = new ProviderLists();
        MediaSelectorProvider statusPending = Constants.STATUS_PENDING;
        // The set gets STATUS_PENDING then STATUS_DONE, plus the separate emptyItems list.
        lists.items.add(statusPending);
        MediaSelectorProvider statusDone = Constants.STATUS_DONE;
        lists.items.add(statusDone);
        List emptyItems = lists.emptyItems;
        List items = lists.items;
        SetFactory setFactory = new SetFactory(items, emptyItems);
        MediaSelectorProvider secondary = Providers.secondary;
        Provider anonFactory =
                new ProviderFactory(
                        contextModule,
                        factoryProvider,
                        secondary,
                        setFactory,
                        1
                );

        Object uninitialized = SingletonProvider.UNINITIALIZED;
        // The factory is wrapped in a SingletonProvider unless it already is one, so every
        // consumer shares one wrapper.
        if (!(anonFactory instanceof SingletonProvider)) {
            SingletonProvider singletonProvider = new SingletonProvider();
            singletonProvider.instance = SingletonProvider.UNINITIALIZED;
            singletonProvider.factory = anonFactory;
            anonFactory = singletonProvider;
        }
        this.bindingProvider = anonFactory;
        ModuleProvider fiveProvider = new ModuleProvider(contextModule, 5);
        ModuleProvider twoProvider = new ModuleProvider(contextModule, 2);
        // fourProvider must exist before threeProvider, which wraps it.
        ModuleProvider fourProvider = new ModuleProvider(bindingProvider, 4);
        ModuleProvider threeProvider = new ModuleProvider(fourProvider, 3);
        IndexedFactory bindingFactory = new IndexedFactory(
                fiveProvider,
                twoProvider,
                threeProvider,
                0
        );
        // sixProvider wraps bindingFactory, so it has to come after it.
        ModuleProvider sixProvider = new ModuleProvider(bindingFactory, 6);
        app.smp.SmpProvider smpProvider = new SmpProvider(bindingProvider, sixProvider);
        // PageInjector reads this as its injectorProvider.
        this.injectorProvider = new ModuleProvider(smpProvider, 1);
    }
}
