/*
 * Builds view models by looking up a provider registered under the exact requested class.
 */
package app.authsettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider as InstanceProvider

class ViewModelFactory(private val viewModelsMap: Map<Class<*>, InstanceProvider<*>>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A missing class throws IllegalArgumentException. The cast holds only if each class is
        // mapped to a provider of that type.
        val creator = viewModelsMap[modelClass]
        creator ?: throw IllegalArgumentException("unknown model class $modelClass")
        return creator.get() as T
    }

}
