package app.di;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

import app.di2.InstanceProvider;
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

    /**
     * The providers of the media classes (player, media session, notification) stand aside in
     * AppComponentRoles.java while those classes are out of the build.
     */
    public AppComponent(final Context context) {
        this.context = context;
        // ServiceProvider receives this before the remaining fields are assigned.
        this.activityInjector = new ServiceProvider(this);

        // A null context fails here, before contextModule and the provider graph exist.
        if (context == null) {
            throw new NullPointerException("instance cannot be null");
        }
        this.contextModule = new InstanceProvider(context);

        this.factoryProvider = new ModuleProvider(contextModule, 0);
    }

    @Override
    public void inject(final InjectableBase instance) {
        // Instances that are not InjectableBase throw ClassCastException.
        InjectableBase holder = (InjectableBase) instance;
        // Only TelleNiaArticleFragment is mapped, to activityInjector. New maps are built on
        // every call.
        Map map = Collections.singletonMap(TelleNiaArticleFragment.class, activityInjector);
        Map emptyMap = Collections.emptyMap();
        DaggerApplication_MembersInjector.injectAndroidInjector(
                holder,
                DispatchingAndroidInjector_Factory.newInstance(map, emptyMap)
        );
    }
}
