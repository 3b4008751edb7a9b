package app.auth.session

import app.holder.SharedHelper
import app.ui.fragment.BaseContentFragment
import app.util5.assertNullOwner
import app.viewmodel.ContentViewModel
import kotlin.jvm.internal.Intrinsics

class DeferredAction(private val target: Any, private val mode: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (mode == 0) {
            TokenRefresher.tokenRefresher(target as TokenRefresher)
            return Unit
        }
        val fragment = target as BaseContentFragment
        // The fragment's viewModelFactory is not set here, so this throws before the view model is created
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory")
        SharedHelper(fragment, null)
            .getOrCreateViewModel(ContentViewModel::class.java)
            .assertNullOwner()
        return null
    }

}
