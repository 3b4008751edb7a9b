/*
 * Runs a username-and-password sign-in and reports failures through a state flow. signIn rejects
 * an empty field at once with error type 1. Otherwise it launches a coroutine in the view model's
 * scope that gets a token from the first service call and checks it with a second call. A null
 * token, a failed second result or any exception emits type 2. On success it calls onSuccess and
 * then dismiss, which must be assigned first or its access throws and is reported as type 2.
 */
package app.reader

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import android.app.Activity
import androidx.lifecycle.viewModelScope

class NativeSignInViewModel(
    val authService: ReaderApi?,
    enabled: Boolean
) : ViewModel() {

    lateinit var dismiss: () -> Unit
    /**
     * Starts with no error; errorState exposes it read-only to observers.
     */
    val _errorState = MutableStateFlow(NativeSignInError(false, 0, null))
    val errorState: StateFlow<NativeSignInError> = _errorState.asStateFlow()

    fun signIn(username: String, password: String) {
        if (username.isEmpty() || password.isEmpty()) {
            // Type 1: a required field is empty
            _errorState.tryEmit(NativeSignInError(true, 1, null))
        } else {
            viewModelScope.launch {
                // Type 2: the sign-in attempt failed
                try {
                    // getOrThrow rethrows a failed Result so the catch turns it into type 2 with
                    // its message; a null service also yields null here.
                    val token = authService?.fetchPage(username, password)?.getOrThrow()
                    if (token == null) {
                        _errorState.tryEmit(NativeSignInError(true, 2, null))
                        return@launch
                    }
                    val response = authService?.fetchTitle(token as String)
                    if (response != null && response.isSuccess) {
                        authService?.onSuccess()
                        dismiss()
                    } else {
                        _errorState.tryEmit(NativeSignInError(true, 2, null))
                    }
                } catch (exception: Exception) {
                    _errorState.tryEmit(NativeSignInError(true, 2, exception.message))
                }
            }
        }
    }

    /** The native form's sign-in: the name and password the user typed. */
    fun onSignInSelect(activity: Activity, option: Pair<String, String>) = signIn(option.first, option.second)
}
