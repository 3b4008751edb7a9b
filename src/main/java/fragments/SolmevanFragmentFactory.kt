package fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the app's pages by class name. A page whose constructor takes the view-model factory
 * (the pages that build their view models from the app's dependencies) gets the one given here;
 * any other page is built through its no-argument constructor.
 */
class SolmevanFragmentFactory(private val viewModelFactory: ViewModelProvider.Factory) : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val fragmentClass = loadFragmentClass(classLoader, className)
        val injectingConstructor = fragmentClass.constructors.firstOrNull { constructor ->
            constructor.parameterTypes.size == 1 &&
                constructor.parameterTypes[0].isAssignableFrom(viewModelFactory.javaClass)
        } ?: return super.instantiate(classLoader, className)
        return injectingConstructor.newInstance(viewModelFactory) as Fragment
    }
}
