/*
 * An application base that builds the app's Dagger component and installs a dispatching Android
 * injector into itself before handing the component back to Dagger.
 */
package app.di

import android.content.res.Configuration
import app.tellenia.TelleNiaArticleFragment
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
        // Only TelleNiaArticleFragment gets an injector factory. The second map passed below is
        // empty.
        @Suppress("UNCHECKED_CAST")
        val injectorFactories = Collections.singletonMap(
                TelleNiaArticleFragment::class.java,
                component.activityInjector) as Map<Class<*>, Provider<AndroidInjector.Factory<*>>>
        // Writes the dispatching injector into the DaggerApplication field that androidInjector
        // serves, and does this before the component is returned.
        DaggerApplication_MembersInjector.injectAndroidInjector(this, DispatchingAndroidInjector_Factory.newInstance(injectorFactories, Collections.emptyMap()))
        return component
    }

}
