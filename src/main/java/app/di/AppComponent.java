package app.di;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

import app.di2.InstanceProvider;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import injection.InjectableBase;

/**
 * Holder of injectable objects.
 */
public final class AppComponent  implements dagger.android.AndroidInjector<InjectableBase> {

    public final Context context;
    public final InstanceProvider contextModule;

    /**
     * The providers of the article screen and the media classes stand aside in
     * AppComponentRoles.java while those classes are out of the build.
     */
    public AppComponent(final Context context) {
        this.context = context;

        // A null context fails here, before contextModule and the provider graph exist.
        if (context == null) {
            throw new NullPointerException("instance cannot be null");
        }
        this.contextModule = new InstanceProvider(context);
    }

    @Override
    public void inject(final InjectableBase instance) {
        // Instances that are not InjectableBase throw ClassCastException.
        InjectableBase holder = (InjectableBase) instance;
        // No injector factory is mapped while the article screen is out of the build
        // (AppComponentRoles.java). New maps are built on every call.
        Map map = Collections.emptyMap();
        Map emptyMap = Collections.emptyMap();
        DaggerApplication_MembersInjector.injectAndroidInjector(
                holder,
                DispatchingAndroidInjector_Factory.newInstance(map, emptyMap)
        );
    }
}
