package text

import android.text.Editable
import android.text.TextWatcher

/**
 * The create-profile form's name field (kind 3): each change is checked by the profile model, which
 * is not initialised in this app.
 */
class TextChangeWatcher(private val target: Any, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        throw UninitializedPropertyAccessException("lateinit property createProfileViewModel has not been initialized")
    }
}
