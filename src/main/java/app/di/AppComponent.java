/*
 * Builds an application provider graph once, in the constructor, from a Context, and acts as the
 * root injector for InjectableBase objects. Later providers wrap earlier ones, and the public
 * fields keep the pieces PageInjector reads when it builds its own providers. inject installs a
 * dispatching injector whose only entry maps TelleNiaArticleFragment to activityInjector.
 */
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
import binder.factory.ProviderFactory;
import javax.inject.Provider;
import app.tellenia.TelleNiaArticleFragment;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import injection.InjectableBase;

/**
 * Holder of injectable objects.
 */
public final class AppComponent  implements dagger.android.AndroidInjector<InjectableBase> {

    public final Context context;
    public final ServiceProvider activityInjector;
    public final InstanceProvider contextModule;
    public final ModuleProvider factoryProvider;
    public final Provider bindingProvider;
    public final ModuleProvider injectorProvider;

    /**
     * The providers are built in dependency order. Each one wraps providers created before it, so
     * they cannot be reordered freely. The player's plugins (STATUS_PENDING, STATUS_DONE) stand
     * aside in AppComponentRoles.java while their factories are out of the build.
     */
    public AppComponent(final Context context) {
        this.context = context;
        this.activityInjector = new ServiceProvider(this);

        // A null context throws NullPointerException before contextModule or any later provider
        // exists.
        if (context == null) {
            throw new NullPointerException("instance cannot be null");
        }
        this.contextModule = new InstanceProvider(context);

        this.factoryProvider = new ModuleProvider(contextModule, 0);
        ProviderLists lists = new ProviderLists();
        List emptyItems = lists.emptyItems;
        List items = lists.items;
        SetFactory setFactory = new SetFactory(items, emptyItems);
        MediaSelectorProvider secondary = Providers.secondary;
        // Draws on the context, factoryProvider, the shared secondary selector and a set factory
        // made from the two ProviderLists lists.
        Provider anonFactory =
                new mediaplayer.ProviderFactory(
                        contextModule,
                        factoryProvider,
                        secondary,
                        setFactory,
                        1
                );

        // Wraps the factory in a SingletonProvider whose instance starts at the UNINITIALIZED
        // marker; the instanceof check keeps an existing SingletonProvider from being wrapped
        // again.
        if (!(anonFactory instanceof SingletonProvider)) {
            SingletonProvider singletonProvider = new SingletonProvider();
            singletonProvider.instance = SingletonProvider.UNINITIALIZED;
            singletonProvider.factory = anonFactory;
            anonFactory = singletonProvider;
        }
        this.bindingProvider = anonFactory;
        // fourProvider needs bindingProvider, threeProvider needs fourProvider, and bindingFactory
        // needs both branches, so these steps must follow the assignment of bindingProvider.
        ModuleProvider fiveProvider = new ModuleProvider(contextModule, 5);
        ModuleProvider twoProvider = new ModuleProvider(contextModule, 2);
        ModuleProvider fourProvider = new ModuleProvider(bindingProvider, 4);
        ModuleProvider threeProvider = new ModuleProvider(fourProvider, 3);
        ProviderFactory bindingFactory = new ProviderFactory(
                fiveProvider,
                twoProvider,
                threeProvider,
                0
        );
        // sixProvider wraps bindingFactory, SmpProvider joins it with bindingProvider, and
        // injectorProvider wraps that; PageInjector hands injectorProvider to its SmpViewModel
        // provider.
        ModuleProvider sixProvider = new ModuleProvider(bindingFactory, 6);
        SmpProvider smpProvider = new SmpProvider(bindingProvider, sixProvider);
        this.injectorProvider = new ModuleProvider(smpProvider, 1);
    }

    @Override
    public void inject(final InjectableBase instance) {
        InjectableBase holder = (InjectableBase) instance;
        // Only TelleNiaArticleFragment is mapped, to activityInjector. New maps are built on
        // every call.
        Map map = Collections.singletonMap(TelleNiaArticleFragment.class, activityInjector);
        Map emptyMap = Collections.emptyMap();
        // With the second map empty, lookups go only through the class-keyed map.
        DaggerApplication_MembersInjector.injectAndroidInjector(
                holder,
                DispatchingAndroidInjector_Factory.newInstance(map, emptyMap)
        );
    }
}
