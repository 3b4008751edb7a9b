package app.di

import android.content.res.Configuration
import app.tellenia.TelleNiaArticleFragment
import dagger.android.a_2
import dagger.android.c_2
import dagger.android.d_2
import injection.InjectableBase
import java.util.Collections

public abstract class InjectingApplication : InjectableBase() {

    override fun applicationInjector(): a_2 {
        // Fails early when the resources carry no configuration.
        val configuration: Configuration = resources.configuration
        val component = AppComponent(this)
        // Only TelleNiaArticleFragment gets an injector factory. The second map passed below is
        // empty.
        val injectorFactories = Collections.singletonMap(
                TelleNiaArticleFragment::class.java,
                component.telleNiaArticleFragmentInjectorFactoryProvider)
        // The injector is registered before the component is returned.
        c_2.b(this, d_2(injectorFactories, Collections.emptyMap()))
        return component
    }

}
