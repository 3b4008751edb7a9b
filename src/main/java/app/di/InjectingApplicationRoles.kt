// Left out of the build: the injector map of app.di.InjectingApplication as the first commit has it
// (dagger names restored; imports and class header included): its one entry is the injector
// factory of app.tellenia.TelleNiaArticleFragment, which is not in the build yet. To bring it in,
// move the entry back into InjectingApplication.kt.
package app.di

import android.content.res.Configuration
import app.tellenia.TelleNiaArticleFragment
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import dagger.android.DaggerApplication_MembersInjector
import dagger.android.DispatchingAndroidInjector_Factory
import injection.InjectableBase
import java.util.Collections

public abstract class InjectingApplication : InjectableBase() {

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        // Fails early when the resources carry no configuration.
        val configuration: Configuration = resources.configuration
        val component = AppComponent(this)
        // Only TelleNiaArticleFragment gets an injector factory. The second map passed below is
        // empty.
        val injectorFactories = Collections.singletonMap(
                TelleNiaArticleFragment::class.java,
                component.activityInjector)
        // The injector is registered before the component is returned.
        DaggerApplication_MembersInjector.injectAndroidInjector(this, DispatchingAndroidInjector_Factory.newInstance(injectorFactories, Collections.emptyMap()))
        return component
    }

}
