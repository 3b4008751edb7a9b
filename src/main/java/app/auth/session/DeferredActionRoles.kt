// Left out of the build: mode 1 of app.auth.session.DeferredAction (the content page's view model,
// made once the page's viewModelFactory is set), as the first commit has it (imports and class
// header included). It needs app.ui.fragment.BaseContentFragment (left out), app.viewmodel.
// ContentViewModel and a SharedHelper(fragment, null).getOrCreateViewModel, which exist nowhere
// (app.ui2.ContentViewModel is another class; getOrCreateViewModel and assertNullOwner wait in
// SharedHelperRoles.kt and EnumMappingsKtRoles.kt, on minified androidx.lifecycle.c2_2). To bring it
// in, move it back into DeferredAction.kt and mend it there.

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
