package app.di

import android.content.res.Configuration
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import dagger.android.DaggerApplication_MembersInjector
import dagger.android.DispatchingAndroidInjector_Factory
import injection.InjectableBase
import java.util.Collections
import javax.inject.Provider

public abstract class InjectingApplication : InjectableBase() {

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        // Fails early when the resources carry no configuration.
        val configuration: Configuration = resources.configuration
        val component = AppComponent(this)
        // No injector factory while TelleNiaArticleFragment is out of the build
        // (InjectingApplicationRoles.kt). The second map passed below is empty.
        val injectorFactories = Collections.emptyMap<Class<*>, Provider<AndroidInjector.Factory<*>>>()
        // The injector is registered before the component is returned.
        DaggerApplication_MembersInjector.injectAndroidInjector(this, DispatchingAndroidInjector_Factory.newInstance(injectorFactories, Collections.emptyMap()))
        return component
    }

}
