/*
 * Builds a NativeSignInViewModel from the stored service and flag whatever class is asked for, so
 * callers must request that class.
 */
package app.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NativeSignInViewModelFactory(
    val authService: ReaderApi?,
    val enabled: Boolean
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        NativeSignInViewModel(authService, enabled) as T
}
